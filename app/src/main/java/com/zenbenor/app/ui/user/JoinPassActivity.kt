/*
 * Shows a static company onboarding screen. Its button opens the shared service popup, and its
 * link text opens the company website in whichever app handles a web VIEW intent.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import android.net.Uri
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showServicePop
import kotlinx.android.synthetic.main.activity_join_pass_layout.*

/**
 * 公司入驻
 */

class JoinPassActivity : BaseActivity() {
    override fun init() {

        // Sets a white status bar with dark icons, and fitsSystemWindows keeps the content below
        // the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init();

        btn_ok.setOnClickListener {
            showServicePop(this)
        }

        tv_net.setOnClickListener {
            val uri = Uri.parse("https://www.company-site.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_join_pass_layout
    }
}
