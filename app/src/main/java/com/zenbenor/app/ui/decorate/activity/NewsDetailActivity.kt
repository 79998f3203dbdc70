/*
 * Loads one news item by the "id" extra and shows its title, time and body; the body passes
 * through getNewContent and is rendered as HTML in a WebView.
 */
package com.zenbenor.app.ui.decorate.activity

import android.webkit.WebSettings
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewsDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getNewContent
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_news_detail_layout.*

/**
 * One company news item, by the "id" extra (tgid): title, date and the HTML body.
 */
class NewsDetailActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_news_detail_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener { finish() }
        tv_title.text = "企业新闻"
        // SINGLE_COLUMN fits the body's content to the view width.
        webview.settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        RetrofitClient.getInstance().invokePostBody(this, "Zstg/GetZstgModel", mapOf("Id" to intent.getIntExtra("id", 0)))
            .subscribe(object : RecObserver<BaseResponse<List<NewsDetailEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<NewsDetailEntity>>?) {
                    // Null or empty data leaves the page with its fixed title alone.
                    if (t?.data.isNullOrEmpty()) return
                    val bean = t!!.data[0]
                    tv_news_title.text = bean.tgtitle
                    // The "T" separator becomes a space; a null time leaves the view empty.
                    tv_time.text = bean.tgaddtime?.replace("T", " ")
                    // A null result from getNewContent loads nothing; with a null base URL the
                    // page is loaded against about:blank.
                    getNewContent(bean.tgcontent)?.let { webview.loadDataWithBaseURL(null, it, "text/html", "utf-8", null) }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }
}
