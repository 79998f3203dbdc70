/*
 * Share sheet built from the given title, text, picture and url. The two WeChat buttons build a
 * UMWeb card, hand it to ShareAction, and report the result with toasts. The copy button puts the
 * url on the clipboard with the title as label. Every action, including cancel, dismisses the
 * sheet.
 */
package com.zenbenor.app.popup

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.zenbenor.app.R
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.pop_share_layout.view.*

/**
 * Share sheet: shows the page's picture and title, and shares the url with its title and text to
 * WeChat friends or moments, or copies the url to the clipboard.
 */
class SharePopup(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val imageUrl: String?,
    private val url: String?
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_share_layout

    override fun onCreate() {
        super.onCreate()
        tv_share_title.text = title
        // No picture is requested for a null or empty imageUrl; otherwise the value passed through
        // getPicUrl is loaded into the thumbnail.
        if (!imageUrl.isNullOrEmpty()) Glide.with(context).load(getPicUrl(imageUrl)).into(iv_share_thumb)
        tv_share_wechat.setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
        tv_share_circle.setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
        tv_share_copy.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The ClipData label is the title and its text is the url; either may be null.
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url))
            showCenterToast("链接已复制")
            dismiss()
        }
        tv_share_cancel.setOnClickListener { dismiss() }
    }

    private fun share(platform: SHARE_MEDIA) {
        // A null url is passed on as an empty string.
        val web = UMWeb(url ?: "")
        web.setTitle(title)
        web.setDescription(content)
        // The sheet is dismissed before the share starts, so the listener's toasts appear after
        // it.
        dismiss()
        // The context must be an Activity; for any other Context the cast throws
        // ClassCastException.
        ShareAction(context as Activity).setPlatform(platform).withMedia(web)
            .setCallback(object : UMShareListener {
                // onStart does nothing; only result, error and cancel get a toast.
                override fun onStart(platform: SHARE_MEDIA) {}

                override fun onResult(platform: SHARE_MEDIA) {
                    showCenterToast("分享成功")
                }

                override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
                    showCenterToast("分享失败")
                }

                override fun onCancel(platform: SHARE_MEDIA) {
                    showCenterToast("分享已取消")
                }
            }).share()
    }
}
