// Stand-in for the dueeeke video player (com.dueeeke.*): the bottom bar with play/pause, the time, full
// screen, and a thin progress line when showBottomProgress is on.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

public class VodControlView extends LinearLayout implements IControlComponent {
    private final TextView play;
    private final TextView time;
    private final ProgressBar progress;
    private VideoView player;

    public VodControlView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        play = button(context, "暂停");
        play.setOnClickListener(v -> {
            if (player.isPlaying()) player.pause(); else player.resume();
        });
        time = button(context, "00:00");
        TextView full = button(context, "全屏");
        full.setOnClickListener(v -> player.toggleFullScreen());
        bar.addView(play);
        bar.addView(time, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(full);
        addView(bar);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(1000);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        setVisibility(GONE);
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xffffffff);
        tv.setPadding(24, 16, 24, 16);
        return tv;
    }

    public void showBottomProgress(boolean show) {
        progress.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void attach(VideoView player) {
        this.player = player;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED ? VISIBLE : GONE);
        play.setText(playState == VideoView.STATE_PLAYING ? "暂停" : "播放");
    }

    @Override
    public void setProgress(long duration, long position) {
        time.setText(duration > 0 ? clock(position) + " / " + clock(duration) : clock(position));
        progress.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
    }

    private static String clock(long ms) {
        // Minutes are never carried into hours here, so 3,725,000 ms shows as "62:05"; the dueeeke
        // player's own time text adds an hours field once the time reaches an hour.
        return String.format(Locale.CHINA, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
