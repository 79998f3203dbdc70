// Stand-in for the dueeeke video player (com.dueeeke.*): the video's title at the top while it plays.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;

import com.dueeeke.videoplayer.player.VideoView;

public class TitleView extends StateTextView {
    public TitleView(Context context) {
        super(context, "", Gravity.TOP | Gravity.START);
    }

    public void setTitle(String title) {
        setText(title);
    }

    @Override
    protected boolean shownIn(int playState) {
        return playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
    }
}
