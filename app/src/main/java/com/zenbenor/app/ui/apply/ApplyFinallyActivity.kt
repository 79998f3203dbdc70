/*
 * Screen whose only action is the OK button dialling a fixed number through callPhone; init first
 * styles the status bar white with dark icons, and the layout comes from setLayoutId.
 */
package com.zenbenor.app.ui.apply

import android.widget.Button
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.callPhone

class ApplyFinallyActivity : BaseActivity() {
    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            callPhone(this, "400-000-0000")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_apply_finally
    }

}
