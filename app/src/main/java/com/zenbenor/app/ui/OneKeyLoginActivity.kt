package com.zenbenor.app.ui

import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.activity.user.LoginActivity
import kotlinx.android.synthetic.main.activity_one_key_login_layout.*

/**
 * Login entry. The carrier one-key check is a sign-in service not present here, so this screen
 * offers the other-number path: LoginActivity, which comes back here on back.
 */
class OneKeyLoginActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_one_key_login_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener { finish() }
        tv_app_name.text = getString(R.string.app_name)
        btn_other.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java).putExtra("oneKeyLogin", "1"))
        }
    }
}
