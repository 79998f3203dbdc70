/*
 * Collects a phone number, asks the server to send a verification code, and on success opens
 * VerificationCodeActivity with the number and the vcCode value as extras. init wires every click
 * listener and builds a 60-second countdown for the code button. The code request is sent only
 * when the agreement checkbox is checked and the phone field is not empty. Leaving this screen, by
 * the back text or the system back key, reopens OneKeyLoginActivity when the intent carries a
 * oneKeyLogin extra; otherwise it just closes.
 */
package com.zenbenor.app.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.OneKeyLoginActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_login_layout.*

class LoginActivity : BaseActivity() {

    private var countDownTimer: CountDownTimer? = null
    // Sent as PhoneIdCode with the send-code request and passed on as the vcCode extra, so
    // VerificationCodeActivity sends this same value with its own requests.
    var vcCode: String = "123456"

    override fun init() {
        // Closes any open OneKeyLoginActivity so this screen replaces it; the back handlers start
        // a fresh one when they need to return there.
        ActivityUtils.finishActivity(OneKeyLoginActivity::class.java);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener {
            // Only whether the extra exists is checked, not its value.
            if (intent.getStringExtra("oneKeyLogin") != null) {
                //一键登录来的
                startActivity(Intent(this@LoginActivity, OneKeyLoginActivity::class.java))
                finish()
            } else {
                finish()
            }
        }

        // Counts down 60000 ms in 1000 ms ticks. onTick shows whole seconds left by integer
        // division, so 59400 ms left shows 59.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btn_code.text = "${(millisUntilFinished / 1000).toString()}秒后重新发送"
            }

            override fun onFinish() {
                btn_code.isEnabled = true
                btn_code.text = "重新获取验证码"
            }
        }

        // The checkbox is tested before the phone field, so an unaccepted agreement gives its
        // toast first even when the number is empty. Only emptiness is checked; the number's
        // format is left to the server.
        btn_code.setOnClickListener {
            if (!checkbox.isChecked) {
                showCenterToast("请先阅读并同意《用户服务协议》和《用户隐私政策》")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_phone.text)) {
                showBottomToast("请输入手机号码")
                return@setOnClickListener
            }

            getCode(edit_phone.text.toString().trim())
        }

        tv_agree.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", "https://m.company.example/app/serviceagreement.html?"))
        }

        tv_privacy.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", "https://m.company.example/app/privacyagreement.html?"))
        }
    }

    private fun getCode(phone: String) {
        // Posts to App/SendCode through the no-token call, with the phone, device identifiers, IP,
        // app name and channel. On success the next screen opens with the phone read again from
        // the field, and this activity stays open beneath it. A failure shows the server's
        // message.
        RetrofitClient.getInstance().invokePostBodyNoToken(
            this, "App/SendCode", mapOf(
                "Mobile" to phone,
                "AndroidId" to DeviceUtils.getAndroidID(),
                "ApplyName" to getString(R.string.app_name),
                "Ip" to NetworkUtils.getIPAddress(true),
                "Mac" to DeviceUtils.getMacAddress(),
                "SourceChannel" to getChannel(this),
                "PhoneIdCode" to vcCode
            )
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
            override fun onSuccess(it: BaseResponse<Any>) {
                startActivity(
                    Intent(this@LoginActivity, VerificationCodeActivity::class.java)
                        .putExtra("phone", edit_phone.text.toString().trim())
                        .putExtra("vcCode", vcCode)
                )
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    // Takes the same route as the tv_back handler.
    override fun onBackPressed() {
        if (intent.getStringExtra("oneKeyLogin") != null) {
            startActivity(Intent(this@LoginActivity, OneKeyLoginActivity::class.java))
            finish()
        } else {
            finish()
        }
        super.onBackPressed()
    }

    override fun setLayoutId() = R.layout.activity_login_layout
}
