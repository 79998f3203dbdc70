/*
 * Shows a notification hub whose five rows each open a different screen. Two rows start activities
 * by plain intent, and two open ConversationActivity with opposite boolean flags. The last row
 * asks the server for a customer-service contact before opening a chat. Status bar styling runs
 * first in init, before any click listener is bound.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Intent
import android.widget.RelativeLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.CustomerServiceEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.message.ChatActivity

class NotifyActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_topics_notify_layout
    }

    override fun init() {
        val barConfig = ImmersionBar.with(this)
        barConfig.statusBarDarkFont(
            true,
            0.2f
        ) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
        barConfig.fitsSystemWindows(true)
        barConfig.statusBarColor(R.color.colorWhite)
        barConfig.init()

        val layout1 = findViewById<RelativeLayout>(R.id.layout_notify1)
        layout1.setOnClickListener {
            var intent = Intent(this, SystemNotifyActivity::class.java)
            startActivity(intent)
        }

        val layout2 = findViewById<RelativeLayout>(R.id.layout_notify2)
        layout2.setOnClickListener {
            var intent = Intent(this, InteractiveCommentActivity::class.java)
            startActivity(intent)
        }

        val layout3 = findViewById<RelativeLayout>(R.id.layout_notify3)
        layout3.setOnClickListener {
            // The third and fourth rows differ only in the flag passed to
            // ConversationActivity.start: false here and true below.
            ConversationActivity.start(this, false)
        }

        val layout4 = findViewById<RelativeLayout>(R.id.layout_notify4)
        layout4.setOnClickListener {
            ConversationActivity.start(this, true)
        }

        val layout5 = findViewById<RelativeLayout>(R.id.layout_notify5)
        layout5.setOnClickListener {
            // The request body is an empty map, so the endpoint path alone decides what comes
            // back.
            RetrofitClient.getInstance()
                .invokePostBody(this, "Social/GetCustomerNoticeList", emptyMap())
                .subscribe(object : RecObserver<BaseResponse<List<CustomerServiceEntity>>>(
                    this, true, false
                ) {
                    override fun onSuccess(t: BaseResponse<List<CustomerServiceEntity>>?) {
                        // Only the first entry of the list is used. A null response, null data or
                        // an empty list opens nothing, and a failed request is dropped silently by
                        // the empty onFail.
                        if(t?.data!=null && t.data!!.isNotEmpty())
                            ChatActivity.startConversition(this@NotifyActivity,t.data!![0].imId,t.data!![0].nickName)
                    }

                    override fun onFail(msg: String, code: Int) {
                    }
                })
        }
    }
}
