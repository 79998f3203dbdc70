package com.zenbenor.app.ui.activity

import android.content.Intent
import android.webkit.WebViewClient
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_into_second_layout.*

/**
 * Second first-login step: the open-screen page from the "url" extra, then the home screen.
 */
class IntoSecondActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_into_second_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        webview.settings.javaScriptEnabled = true
        webview.webViewClient = WebViewClient()
        intent.getStringExtra("url")?.let { webview.loadUrl(it) }
        tv_enter.setOnClickListener { toMain() }
    }

    // IntoFirstActivity has finished, so back also leads on to the home screen.
    override fun onBackPressed() {
        toMain()
    }

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
