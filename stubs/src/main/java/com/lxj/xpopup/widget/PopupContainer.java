// Stand-in for XPopup (com.lxj.xpopup): the frame a bottom popup's layout is inflated into.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class PopupContainer extends FrameLayout {
    public boolean shadowBg = true;

    public PopupContainer(Context context) {
        super(context);
    }

    public void hasShadowBg(boolean hasShadowBg) {
        shadowBg = hasShadowBg;
    }
}
