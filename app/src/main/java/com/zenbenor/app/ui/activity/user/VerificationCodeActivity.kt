/*
 * Second login step: the user types the code sent to the phone number from the extras.
 * App/GetToken exchanges that code for a token, and App/LoginApp then fetches the profile; the
 * user goes on to IntoFirstActivity or MainActivity. The phone and vcCode extras from
 * LoginActivity are read again on each click and sent with every request. One 60-second timer,
 * started in init and again after each successful resend, keeps the resend button disabled, and
 * onDestroy cancels it. login is called only from getToken's success path, after UserDao.userToken
 * has been set.
 */
package com.zenbenor.app.ui.activity.user

import android.Manifest
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.IntoFirstActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.utils.SoftInputUtil
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.requestAppPermissions
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_verification_code.*

class VerificationCodeActivity : BaseActivity() {

    private var countDownTimer: CountDownTimer? = null
    // Used only for the prompt text; the click handlers read the extra again into local variables
    // of the same name.
    var phone: String? = null

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        requestAppPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // the permission result is not used
        }
        //倒计时
        resend.isEnabled = false
        // resend is disabled just before this, so it can only be pressed once onFinish re-enables
        // it 60 seconds after the screen opens.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resend.text = "${(millisUntilFinished / 1000).toString()}秒后重新发送"
            }

            override fun onFinish() {
                resend.isEnabled = true
                resend.text = "重新获取验证码"
            }
        }
        countDownTimer?.start()

        resend.setOnClickListener {
            val phone = intent.getStringExtra("phone")
            phone?.let {
                // Requires the vcCode extra. If the phone extra is missing, the click does
                // nothing.
                getCode(phone, intent.getStringExtra("vcCode")!!)
            }
        }

        phone = intent.getStringExtra("phone")

        // Only emptiness is checked here; the text watcher below is what enables the button, once
        // six or more characters are in.
        tv_next.setOnClickListener {
            if (TextUtils.isEmpty(view_verify.text)) {
                showBottomToast("请输入验证码")
                return@setOnClickListener
            }
            val phone = intent.getStringExtra("phone")
            phone?.let {
                getToken(phone, view_verify.text.toString().trim(), intent.getStringExtra("vcCode")!!)
            }
        }
        // phone.toString() turns a missing extra into the text null rather than failing.
        tv_please_input_code.text = String.format(resources.getString(R.string.send_code), phone.toString())

        view_verify.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // At six or more characters the keyboard hides and the next button enables, so
                // five characters keep it disabled and the sixth enables it. Deleting back below
                // six disables it again.
                if (view_verify.text.toString().length >= 6) {
                    SoftInputUtil.hideInput(this@VerificationCodeActivity)
                    tv_next.isEnabled = true
                } else {
                    tv_next.isEnabled = false

                }
            }
        })
    }

    // Exchanges the mobile, the typed code and the vcCode for a token, with LoginType 2 and no
    // token sent. Only the first TokenEntity is used. A null or empty list does nothing and shows
    // no toast, so the user stays on this screen.
    private fun getToken(mobile: String, phoneVCode: String, phoneIdCode: String) {
        RetrofitClient.getInstance().invokePostBodyNoToken(
            this,
            "App/GetToken", mapOf(
                "Mobile" to mobile,
                "PhoneVCode" to phoneVCode,
                "PhoneIdCode" to phoneIdCode,
                "AndroidId" to DeviceUtils.getAndroidID(),
                "ApplyName" to getString(R.string.app_name),
                "Ip" to NetworkUtils.getIPAddress(true),
                "Mac" to DeviceUtils.getMacAddress(),
                "LoginType" to 2
            )
        ).subscribe(object : RecObserver<BaseResponse<MutableList<TokenEntity>>>(this@VerificationCodeActivity, true, false) {
            override fun onSuccess(t: BaseResponse<MutableList<TokenEntity>>?) {
                if (t?.data != null && t.data.isNotEmpty()) {
                    // Stored before login() runs, so the profile request that follows has a token
                    // in UserDao.
                    UserDao.userToken = t.data[0].token
                    login()
                }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }

        })
    }

    private fun login() {
        RetrofitClient.getInstance().invokePostBody(
            this, "App/LoginApp", mapOf()
        ).subscribe(object : RecObserver<BaseResponse<MutableList<UserInfoBean>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<MutableList<UserInfoBean>>?) {
                // No user data leaves the user signed out on this screen.
                if (t?.data.isNullOrEmpty()) return
                // Saves the first user's id, then an account record built from its mobile, avatar
                // and nickname plus the stored token.
                if (t?.data != null && t.data.isNotEmpty()) {
                    UserDao.userId = t.data[0].id.toString()
                    val userAccountBean = UserAccountBean()
                    userAccountBean.phone = t.data[0].mobile
                    userAccountBean.token = UserDao.userToken
                    userAccountBean.userIcon = t.data[0].headImage
                    userAccountBean.userName = t.data[0].nickName
                    UserAccountDao.insertUser(userAccountBean)
                }

                // Sign-in state is set only after the account record is saved. Finishing any
                // existing MainActivity before starting the next screen keeps the new one from
                // being stacked over an old instance.
                UserDao.isLogin = true
                t?.data?.getOrNull(0)?.let { UserDao.setUserInfo(it) }
                ActivityUtils.finishActivity(MainActivity::class.java)
                // UserDao.firstLogin chooses the next screen: IntoFirstActivity when true,
                // MainActivity otherwise. This screen finishes either way.
                if (UserDao.firstLogin) {
                    startActivity(Intent(this@VerificationCodeActivity, IntoFirstActivity::class.java))
                } else {
                    startActivity(Intent(this@VerificationCodeActivity, MainActivity::class.java))
                }
                finish()
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks that would otherwise keep updating resend after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

    }

    // Sends the same request as LoginActivity's getCode, with vcCode passed in from the extra
    // rather than read from a field.
    private fun getCode(phone: String, vcCode: String) {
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
            // A successful resend shows a toast and holds resend for another 60-second countdown;
            // the user stays here.
            override fun onSuccess(it: BaseResponse<Any>) {
                showCenterToast("发送验证码成功！")
                // start() restarts the same timer object from its full 60000 ms, and onFinish
                // re-enables the button afterwards.
                resend.isEnabled = false
                countDownTimer?.start()
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    override fun setLayoutId() = R.layout.activity_verification_code
}
