// Stand-in for XPopup (com.lxj.xpopup): a popup shown at the bottom of the screen, full width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.widget.PopupContainer;

public class BottomPopupView extends BasePopupView {
    protected PopupContainer bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        // A plain frame here, so the popup cannot be dragged down to close, as the library's
        // bottom popup can.
        bottomPopupContainer = new PopupContainer(context);
        addView(bottomPopupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup contentParent() {
        return bottomPopupContainer;
    }

    @Override
    protected boolean shadowBg() {
        return popupInfo.hasShadowBg && bottomPopupContainer.shadowBg;
    }

    @Override
    protected FrameLayout.LayoutParams popupParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
