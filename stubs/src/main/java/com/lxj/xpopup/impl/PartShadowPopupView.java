// Stand-in for XPopup (com.lxj.xpopup): a full-width popup under the Builder's atView, with the shade
// only below the anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams popupParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected void place(FrameLayout.LayoutParams params, FrameLayout.LayoutParams shadeParams, Rect anchor, int rootWidth) {
        params.topMargin = anchor.bottom + popupInfo.offsetY;
        shadeParams.topMargin = params.topMargin;
    }
}
