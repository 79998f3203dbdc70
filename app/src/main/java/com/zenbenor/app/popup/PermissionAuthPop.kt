/*
 * Centered consent dialog. Declining dismisses it and exits the whole app. Accepting stores the
 * consent flag in UserDao and calls the optional AuthListener. A link opens the privacy agreement
 * in WebViewActivity.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.activity.WebViewActivity

class PermissionAuthPop constructor(context: Context) :
    CenterPopupView(context) {

    var listener: AuthListener? = null

    constructor(context: Context, listener: AuthListener) : this(context) {
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            AppUtils.exitApp()
        }
        // Accepting does not dismiss the dialog, so closing it is left to the listener. The flag
        // is set before the callback so the listener already sees consent recorded.
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            UserDao.permissionAuth = true
            listener?.success()
        }
        findViewById<TextView>(R.id.tv_link).setOnClickListener {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("url", "https://m.decor.example/app/privacyagreement.html?")
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_permission_hint_layout
    }

    /**
     * Called only from the accept button, never on cancel.
     */
    interface AuthListener {
        fun success()
    }
}
