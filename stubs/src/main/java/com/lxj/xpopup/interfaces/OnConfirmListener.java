// Stand-in for XPopup (com.lxj.xpopup): the confirm popup's listener.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
