package com.zenbenor.app.popup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R

/**
 * Loading indicator. callBack runs when it closes, so a cancel by back press or outside touch
 * reaches the caller.
 */
class LoadingPopup(context: Context, private val callBack: () -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_loading_layout

    override fun onDismiss() {
        super.onDismiss()
        callBack()
    }
}
