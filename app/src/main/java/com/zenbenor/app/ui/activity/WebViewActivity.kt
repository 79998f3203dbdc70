/*
 * In-app browser with JavaScript and DOM storage turned on. The title bar follows the page title,
 * and the progress bar is shown while progress is below 100. Both the back button and the system
 * back key step through page history before closing. The WebView is destroyed along with the
 * activity.
 */
package com.zenbenor.app.ui.activity

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_webview_layout.*

/**
 * Shows the page given in the "url" extra; the title follows the page's own title.
 */
class WebViewActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_webview_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener { onBackPressed() }
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webview.webViewClient = WebViewClient()
        webview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                tv_title.text = title
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progress_bar.progress = newProgress
                // Hidden once progress reaches 100; for example, 40 shows the bar and 100 hides
                // it.
                progress_bar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        // Without a url extra, nothing is loaded.
        intent.getStringExtra("url")?.let { webview.loadUrl(it) }
    }

    // Back walks the page history first.
    override fun onBackPressed() {
        if (webview.canGoBack()) webview.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }
}
