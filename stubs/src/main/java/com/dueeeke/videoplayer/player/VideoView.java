// Stand-in for the dueeeke video player (com.dueeeke.*). Nothing is decoded or drawn: the view takes the
// URL, reads the video's length from its metadata, runs a play clock and reports the play states
// (preparing, playing, paused, completed, error) and the progress to its controller's components.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

import java.util.HashMap;

public class VideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private StandardVideoController controller;
    private int state = STATE_IDLE;
    private long duration;
    private long position;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += TICK_MS;
            if (duration > 0 && position >= duration) {
                position = duration;
                setState(STATE_PLAYBACK_COMPLETED);
            } else {
                handler.postDelayed(this, TICK_MS);
            }
            if (controller != null) controller.setProgress(duration, position);
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(StandardVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(this);
        controller.onPlayStateChanged(state);
    }

    public void start() {
        // Unlike the library's VideoView, which carries on from where a paused player stopped,
        // start() here also runs when paused: it sets the position back to 0 and prepares again.
        if (state == STATE_PLAYING || state == STATE_PREPARING) return;
        if (TextUtils.isEmpty(url)) {
            setState(STATE_ERROR);
            return;
        }
        position = 0;
        setState(STATE_PREPARING);
        final String source = url;
        new Thread(() -> {
            long length = -1;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source, new HashMap<>());
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                length = d == null ? 0 : Long.parseLong(d);
                retriever.release();
            } catch (Exception e) {
                length = -1;
            }
            final long found = length;
            handler.post(() -> {
                if (state != STATE_PREPARING || !source.equals(url)) return;
                if (found < 0) {
                    setState(STATE_ERROR);
                    return;
                }
                duration = found;
                // The library reports a prepared state (2) between preparing and playing; this
                // stub goes straight from preparing to playing, so components never receive 2.
                setState(STATE_PLAYING);
                handler.postDelayed(tick, TICK_MS);
            });
        }).start();
    }

    public void pause() {
        if (state != STATE_PLAYING) return;
        handler.removeCallbacks(tick);
        setState(STATE_PAUSED);
    }

    public void resume() {
        if (state != STATE_PAUSED) return;
        setState(STATE_PLAYING);
        handler.postDelayed(tick, TICK_MS);
    }

    public void release() {
        handler.removeCallbacks(tick);
        position = 0;
        setState(STATE_IDLE);
    }

    public void replay() {
        release();
        start();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void seekTo(long to) {
        position = Math.max(0, duration > 0 ? Math.min(to, duration) : to);
        if (controller != null) controller.setProgress(duration, position);
    }

    public long getCurrentPosition() {
        return position;
    }

    public boolean isFullScreen() {
        return normalParent != null;
    }

    /** Moves the view over the whole activity; onBackPressed or a second call moves it back. */
    public void toggleFullScreen() {
        if (isFullScreen()) {
            ((ViewGroup) getParent()).removeView(this);
            normalParent.addView(this, normalIndex, normalParams);
            normalParent = null;
        } else if (getParent() instanceof ViewGroup && getContext() instanceof Activity) {
            normalParent = (ViewGroup) getParent();
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public boolean onBackPressed() {
        if (!isFullScreen()) return false;
        toggleFullScreen();
        return true;
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) controller.onPlayStateChanged(newState);
    }
}
