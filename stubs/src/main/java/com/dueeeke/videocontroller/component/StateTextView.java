// Stand-in for the dueeeke video player (com.dueeeke.*): a text layer shown only in some play states.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

abstract class StateTextView extends TextView implements IControlComponent {
    protected VideoView player;

    StateTextView(Context context, String text, int gravity) {
        super(context);
        setText(text);
        setTextColor(0xffffffff);
        setTextSize(15);
        setPadding(30, 30, 30, 30);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        setVisibility(GONE);
    }

    StateTextView(Context context, String text) {
        this(context, text, Gravity.CENTER);
    }

    protected abstract boolean shownIn(int playState);

    @Override
    public void attach(VideoView player) {
        this.player = player;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(shownIn(playState) ? VISIBLE : GONE);
    }
}
