// Stand-in for the dueeeke video player (com.dueeeke.*): the start button, then "loading" while preparing.
package com.dueeeke.videocontroller.component;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

public class PrepareView extends StateTextView {
    public PrepareView(Context context) {
        super(context, "▶ 播放");
        setOnClickListener(v -> player.start());
    }

    @Override
    protected boolean shownIn(int playState) {
        return playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        setText(playState == VideoView.STATE_PREPARING ? "加载中…" : "▶ 播放");
    }
}
