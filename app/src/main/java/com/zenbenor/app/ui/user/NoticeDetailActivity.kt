/*
 * Loads one notice by the "id" extra from "User/NoticeInfo", puts its title in the title bar and
 * renders its content as HTML in a WebView. init configures the WebView before sending the
 * request, so the settings are already in place when onSuccess loads the page.
 */
package com.zenbenor.app.ui.user

import android.webkit.WebSettings
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.NoticeDetailBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getNewContent
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_notice_detail_layout.*

class NoticeDetailActivity : BaseActivity() {

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .init();
        val settings = webview.settings
        // SINGLE_COLUMN lays the page out to the screen width, and JavaScript is enabled for the
        // content loaded later.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true)

        getNoticeDetail()
    }

    private fun getNoticeDetail() {
        RetrofitClient.getInstance()
                .invokePostBody(this@NoticeDetailActivity, "User/NoticeInfo", mapOf("Aid" to intent.getIntExtra("id", 0)))
                .subscribe(object :
                        RecObserver<BaseResponse<List<NoticeDetailBean>>>(
                                this@NoticeDetailActivity, false, false
                        ) {

                    override fun onSuccess(t: BaseResponse<List<NoticeDetailBean>>) {
                        t.data?.let {
                            // Only the first element of the returned list is shown.
                            title_bar.setTitle(t.data[0].title)
                            getNewContent((t.data[0].content))?.let {
                                // With a null base URL the page loads as about:blank, so relative
                                // links in the HTML have no site to resolve against.
                                webview.loadDataWithBaseURL(
                                    null,
                                    it,
                                    "text/html",
                                    "utf-8",
                                    null
                                )
                            }
                        }

                    }

                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                    }
                })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_notice_detail_layout
    }
}
