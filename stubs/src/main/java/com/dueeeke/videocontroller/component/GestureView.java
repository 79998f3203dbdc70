// Stand-in for the dueeeke video player (com.dueeeke.*): gestures on a playing or paused player. A tap pauses or resumes
// (outside full screen only with setEnableInNormal(true)); a sideways fling skips 10 s back or forward
// when setCanChangePosition(true).
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

public class GestureView extends View implements IControlComponent {
    private static final int SKIP_MS = 10000;
    private boolean active;

    public GestureView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public void attach(final VideoView player) {
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!active || !player.isFullScreen() && !controller().isEnableInNormal()) return false;
                if (player.isPlaying()) player.pause(); else player.resume();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!active || !controller().canChangePosition() || Math.abs(velocityX) < Math.abs(velocityY)) return false;
                player.seekTo(player.getCurrentPosition() + (velocityX > 0 ? SKIP_MS : -SKIP_MS));
                return true;
            }
        });
        player.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    private StandardVideoController controller() {
        return (StandardVideoController) getParent();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        active = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
    }
}
