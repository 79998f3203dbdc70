// Stand-in for the dueeeke video player (com.dueeeke.*): the layer over the VideoView that holds the
// control components and passes them the play state and progress.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

public class StandardVideoController extends FrameLayout {
    private final List<IControlComponent> components = new ArrayList<>();
    private VideoView player;
    private boolean canChangePosition;
    private boolean enableInNormal;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(IControlComponent component) {
        components.add(component);
        addView((View) component);
        if (player != null) component.attach(player);
    }

    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    public boolean canChangePosition() {
        return canChangePosition;
    }

    /** Whether gestures work while the video is not full screen. */
    public void setEnableInNormal(boolean enableInNormal) {
        this.enableInNormal = enableInNormal;
    }

    public boolean isEnableInNormal() {
        return enableInNormal;
    }

    public void setPlayer(VideoView player) {
        this.player = player;
        for (IControlComponent c : components) c.attach(player);
    }

    public void onPlayStateChanged(int playState) {
        for (IControlComponent c : components) c.onPlayStateChanged(playState);
    }

    public void setProgress(long duration, long position) {
        for (IControlComponent c : components) c.setProgress(duration, position);
    }
}
