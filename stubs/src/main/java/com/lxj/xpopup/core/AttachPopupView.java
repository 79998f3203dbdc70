// Stand-in for XPopup (com.lxj.xpopup): a popup placed next to the Builder's atView, below it unless
// popupPosition is Top, moved by offsetX/offsetY and kept on screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams popupParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void place(FrameLayout.LayoutParams params, FrameLayout.LayoutParams shadeParams, Rect anchor, int rootWidth) {
        params.leftMargin = Math.max(0, Math.min(anchor.left + popupInfo.offsetX, rootWidth - getWidth()));
        params.topMargin = popupInfo.popupPosition == PopupPosition.Top
                ? Math.max(0, anchor.top - getHeight() - popupInfo.offsetY)
                : anchor.bottom + popupInfo.offsetY;
    }
}
