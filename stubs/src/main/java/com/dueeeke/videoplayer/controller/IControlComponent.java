// Stand-in for the dueeeke video player (com.dueeeke.*): a view of the controller that follows the player.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public interface IControlComponent {
    void attach(VideoView player);

    void onPlayStateChanged(int playState);

    default void setProgress(long duration, long position) {
    }
}
