// Stand-in for the dueeeke video player (com.dueeeke.*): the error message, a tap tries again.
package com.dueeeke.videocontroller.component;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

public class ErrorView extends StateTextView {
    public ErrorView(Context context) {
        super(context, "视频加载失败，点击重试");
        setOnClickListener(v -> player.start());
    }

    @Override
    protected boolean shownIn(int playState) {
        return playState == VideoView.STATE_ERROR;
    }
}
