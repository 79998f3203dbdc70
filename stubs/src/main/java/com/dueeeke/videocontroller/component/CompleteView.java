// Stand-in for the dueeeke video player (com.dueeeke.*): "replay" once the video has ended.
package com.dueeeke.videocontroller.component;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

public class CompleteView extends StateTextView {
    public CompleteView(Context context) {
        super(context, "↻ 重新播放");
        setOnClickListener(v -> player.replay());
    }

    @Override
    protected boolean shownIn(int playState) {
        return playState == VideoView.STATE_PLAYBACK_COMPLETED;
    }
}
