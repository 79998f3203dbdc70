/*
 * A bottom popup that copies the trimmed text of tv_wechat to the system clipboard and then starts
 * the launcher activity of the com.tencent.mm package. Both steps are gated by the agreement
 * checkbox. It keeps no fields of its own: onCreate only attaches click handlers to views from
 * pop_custom_service_layout. A second handler opens the service agreement page in WebViewActivity.
 */
package com.zenbenor.app.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.pop_custom_service_layout.view.*

/**
 * @Description 底部
 */
class CustomServicePop(context: Context) : BottomPopupView(context) {



    override fun getImplLayoutId(): Int = R.layout.pop_custom_service_layout

    override fun onCreate() {
        super.onCreate()
        btn_commit.setOnClickListener {
            // Copying and launching happen only once the agreement checkbox is ticked. Otherwise
            // only a toast is shown.
            if (checkbox.isChecked){
                //获取剪贴板管理器：
                val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("Label", tv_wechat.text.toString().trim())
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
                showBottomToast("复制成功")
                // The launch intent is null when the package is not installed or has no launcher
                // activity; that case is handled below.
                val intent = context.packageManager
                        .getLaunchIntentForPackage("com.tencent.mm")
                // The copy and its toast happen before this check, so the text stays on the
                // clipboard and the popup stays open even when the app is missing.
                if (intent == null) {
                    showBottomToast("未安装微信")
                    // This leaves only the click lambda, skipping startActivity and dismiss.
                    return@setOnClickListener
                }
                // Only the component is reused from the launch intent. NEW_TASK is added because
                // the popup's context may not be an Activity.
                val mainIntent: Intent = Intent(Intent.ACTION_MAIN)
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mainIntent.setComponent(intent?.component)
                context.startActivity(mainIntent)
                dismiss()
            }else{
                showBottomToast("请先阅读并同意用户服务协议")
            }
        }
        // This works whatever the checkbox state, and it does not dismiss the popup.
        tv_rule.setOnClickListener {
            // 用户服务协议
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(
                        "url",
                        "https://m.decor.example/app/serviceagreement.html?"
                    )
            )
        }
    }
}
