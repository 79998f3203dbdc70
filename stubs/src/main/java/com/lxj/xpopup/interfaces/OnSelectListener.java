// Stand-in for XPopup (com.lxj.xpopup): the attach-list popup's listener.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
