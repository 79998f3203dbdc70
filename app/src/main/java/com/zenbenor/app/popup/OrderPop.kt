/*
 * Bottom sheet for booking a free service. It requires the agreement checkbox, a phone number and
 * a city, then posts them with device identifiers and the channel to the same Zsbb/AddFreeZsbb
 * endpoint as OfferPopUp, but without an area field. The type value, passed through the secondary
 * constructor before the sheet is created, only changes the title, subtitle and button text in
 * onCreate. The city is chosen through CityPicker, which writes the chosen name into the city
 * label that submission later reads.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity

class OrderPop constructor(context: Context) : BottomPopupView(context) {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Picks the wording in onCreate: 0, 1 and 2 each set their own texts, while null or any other
     * value leaves the layout's text unchanged.
     */
    var type: Int? = 0

    /**
     * Use this constructor to choose the wording, because onCreate reads type only once, when the
     * sheet is created.
     */
    constructor(context: Context, type: Int? = 0) : this(context) {
        this.type = type
    }

    override fun onCreate() {
        super.onCreate()
        if (UserDao.getUserInfo() != null) {
            findViewById<TextView>(R.id.edit_phone).text = UserDao.getUserInfo()?.mobile
            // The city comes from UserDao.cityName, not from the user record as the phone number
            // does.
            findViewById<TextView>(R.id.tv_city).text = UserDao.cityName
        }
        // For example, OrderPop(context, 2) shows the quote title and the "我要报价" button, while
        // OrderPop(context) keeps type 0 and shows the default wording.
        when (type) {
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "立即报价"
                findViewById<TextView>(R.id.tv_content).text = "我们将免费提供三份报价方案供您参考"
                findViewById<Button>(R.id.btn_commit).text = "我要报价"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "立即预约免费设计"
                findViewById<TextView>(R.id.tv_content).text = "我们将尽快与你联系，沟通免费设计服务流程"
                findViewById<Button>(R.id.btn_commit).text = "立即预约"
            }
            0 -> {
                findViewById<TextView>(R.id.tv_title).text = "装修管家有问必答"
                findViewById<TextView>(R.id.tv_content).text = "免费领取装修管家，时时为你解答装修疑问"
                findViewById<Button>(R.id.btn_commit).text = "立即领取"
            }
        }

        // Opens the service agreement page in WebViewActivity, which receives the address through
        // the "url" extra.
        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("url", "https://m.decor.example/app/serviceagreement.html?")
            )
        }

        findViewById<TextView>(R.id.tv_city).setOnClickListener {
            val hotCities = mutableListOf<HotCity>()
            // Only one hot city is offered at the top of the picker.
            hotCities.add(HotCity("重庆", "重庆", "1"))
            // The cast requires the sheet to be built with a FragmentActivity context; any other
            // Context throws ClassCastException when the label is tapped.
            CityPicker.from(context as FragmentActivity)
                .setHotCities(hotCities)
                .setOnPickListener(object : OnPickListener {
                    override fun onCancel() {
                    }

                    // A null pick sets empty text, so the city check at submit blocks the request
                    // until a city is picked.
                    override fun onPick(position: Int, data: City?) {
                        findViewById<TextView>(R.id.tv_city).text = data?.cityname
                    }

                    override fun onLocate() {
                    }
                })
                .show()
        }

        // Checks run in order (agreement, phone, city), and the first failure shows a bottom toast
        // and returns before any request is made.
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                showBottomToast("请先阅读并同意用户服务协议")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.edit_phone).text)) {
                showBottomToast("请输入联系电话")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_city).text)) {
                showBottomToast("请选择所在城市")
                return@setOnClickListener
            }

            RetrofitClient.getInstance().invokePostBody(
                context,
                "Zsbb/AddFreeZsbb",
                mapOf(
                    "phone" to findViewById<TextView>(R.id.edit_phone).text.toString().trim(),
                    "cityName" to findViewById<TextView>(R.id.tv_city).text.toString().trim(),
                    "AndroidId" to DeviceUtils.getAndroidID(),
                    "ApplyName" to context.getString(R.string.app_name),
                    "Ip" to NetworkUtils.getIPAddress(true),
                    "Mac" to DeviceUtils.getMacAddress(),
                    "SourceChannel" to context.getChannel()
                )
            ).subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, true, false) {
                // Only success closes the sheet; on failure the entered data stays in place for
                // another attempt.
                override fun onSuccess(t: BaseResponse<List<Any>>) {
                    showCenterToast("预约成功！")
                    dismiss()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_order_layout

    }
}
