// Stand-in for XPopup (com.lxj.xpopup): the options set through XPopup.Builder.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean hasStatusBarShadow = false;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoOpenSoftInput = false;
    public View atView;
    public int offsetX;
    public int offsetY;
    public PopupPosition popupPosition;
}
