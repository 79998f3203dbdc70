/*
 * Binds a phone number to a third-party profile carried in the intent's "data" bundle (name, uid,
 * iconurl, gender), then logs the user in. Tapping the code button sends App/SendCode; on success
 * the button is disabled and a 60-second countdown re-enables it. Commit checks the phone, the
 * code and the agreement checkbox, then App/GetToken stores the first returned token in
 * UserDao.userToken before login() runs. login() posts App/LoginApp, saves an account row, marks
 * the user logged in and restarts MainActivity.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.IMUserSigEntity
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.net.subscriber.CommonSubscriber
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_bind_phone_layout.*

class BindPhoneActivity : BaseActivity() {

    // Created in init, started only after a send succeeds, and cancelled in onDestroy.
    private var countDownTimer: CountDownTimer? = null
    // Sent unchanged as PhoneIdCode by both getCode and getToken; this class never reassigns it.
    var vcCode = "123456"

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        // Runs 60 seconds with a tick each second; onFinish is the only place in this class that
        // re-enables the code button.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tv_getcode.isEnabled = true
                tv_getcode.setText("重新获取验证码")
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the seconds, so 59400 ms remaining shows 59.
                tv_getcode.setText("${millisUntilFinished / 1000}秒后重新发送")
            }
        }



        // Only an empty field blocks the request; the trimmed text is sent without any format
        // check.
        tv_getcode.setOnClickListener {
            if (TextUtils.isEmpty(edit_phone.text)) {
                "请输入手机号码".showCenterToast()
                return@setOnClickListener
            }
            getCode(edit_phone.text.toString().trim())
        }

        // Checks run in order (phone, code, agreement checkbox), and the first failure shows its
        // toast and stops the request.
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_phone.text)) {
                "请输入手机号码".showCenterToast()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_code.text)) {
                "请输入验证码".showCenterToast()
                return@setOnClickListener
            }
            if (!checkbox.isChecked){
                "请先阅读并同意《用户服务协议》和《用户隐私政策》".showCenterToast()
                return@setOnClickListener
            }
            // The third argument is the same vcCode that getCode sent, so both requests carry the
            // same PhoneIdCode.
            getToken(edit_phone.text.toString().trim(), edit_code.text.toString().trim(),vcCode)
        }

        tv_agree.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebViewActivity::class.java
                ).putExtra("url", "https://m.decor-app.example/app/serviceagreement.html?")
            )
        }
        tv_privacy.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebViewActivity::class.java
                ).putExtra("url", "https://m.decor-app.example/app/privacyagreement.html?")
            )
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_phone_layout
    }


    // Posts the phone, the typed code and device data (Android ID, IP, MAC) together with the
    // bundle's profile fields. Without a "data" bundle, NickName, OpenId and HeadImage go out as
    // null. Sex is 0 only when gender equals "男"; any other value, or no bundle, sends 1.
    private fun getToken(mobile: String, phoneVCode: String, phoneIdCode: String) {
        RetrofitClient.getInstance().invokePostBodyNoToken(
            this, "App/GetToken", mapOf(
            "Mobile" to mobile, "PhoneVCode" to phoneVCode, "PhoneIdCode" to phoneIdCode, "AndroidId" to DeviceUtils.getAndroidID(),
            "ApplyName" to getString(R.string.app_name), "Ip" to NetworkUtils.getIPAddress(true),
            "Mac" to DeviceUtils.getMacAddress(),
            "LoginType" to 4,
            "NickName" to intent.getBundleExtra("data")?.get("name"),
            "OpenId" to intent.getBundleExtra("data")?.get("uid"),
            "HeadImage" to intent.getBundleExtra("data")?.get("iconurl"),
            "Sex" to if (intent.getBundleExtra("data")?.get("gender") == "男") 0 else 1
        )
        ).subscribe(object :
            RecObserver<BaseResponse<List<TokenEntity>>>(this, true, false){
            override fun onSuccess(t: BaseResponse<List<TokenEntity>>?) {
                // Only the first token is used; a null or empty list ends the flow silently, with
                // no login and no message.
                if (t != null && t.data != null && t.data.isNotEmpty()) {
                    // This must be stored before login(), because App/LoginApp is sent with an
                    // empty body.
                    UserDao.userToken = t.data[0].token
                    login()
                }
            }
            override fun onFail(msg: String, code: Int) {
                msg.showCenterToast()
            }
        })
    }


    // Sends the same profile and device fields as getToken, plus SourceChannel from getChannel,
    // but no verification code.
    private fun getCode(phone: String) {
        RetrofitClient.getInstance().invokePostBodyNoToken(
            this, "App/SendCode", mapOf(
                "Mobile" to phone,
                "PhoneIdCode" to vcCode ,
                "LoginType" to 4,
                "NickName" to intent.getBundleExtra("data")?.get("name"),
                "SourceChannel" to getChannel(this),
                "AndroidId" to DeviceUtils.getAndroidID(),
                "ApplyName" to getString(R.string.app_name),
                "Ip" to NetworkUtils.getIPAddress(true),
                "Mac" to DeviceUtils.getMacAddress(),
                "OpenId" to intent.getBundleExtra("data")?.get("uid"),
                "HeadImage" to intent.getBundleExtra("data")?.get("iconurl"),
                "Sex" to if (intent.getBundleExtra("data")?.get("gender") == "男") 0 else 1
            )
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this, true,false){
            override fun onSuccess(data: BaseResponse<Any>?) {
                "发送验证码成功".showCenterToast()
                // Disabling the button before starting the timer blocks another send until
                // onFinish runs.
                tv_getcode.isEnabled = false
                countDownTimer?.start()
            }

            override fun onFail(msg: String, code: Int) {
                msg.showBottomToast()
            }

        })
    }


    // The empty map relies on the token stored earlier by getToken.
    private fun login() {
        RetrofitClient.getInstance().invokePostBody(
            this, "App/LoginApp", mapOf()
        ).subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(this, false,false) {
            override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                // The account row is written only when at least one user comes back, and only the
                // first user is used.
                if (t != null && t.data != null && t.data.isNotEmpty()) {
                    UserDao.userId = t.data[0].id.toString()
                    val bean = UserAccountBean()
                    bean.phone = t.data[0].mobile
                    bean.token = UserDao.userToken
                    bean.userIcon = t.data[0].headImage
                    bean.userName = t.data[0].nickName
                    UserAccountDao.insertUser(bean)
                }
                // This and the restart of MainActivity run on every successful response, even when
                // the list is empty.
                UserDao.isLogin = true
                t?.data?.firstOrNull()?.let {
                    UserDao.setUserInfo(it)
                }
                // Any MainActivity already open is finished first, so the new instance is started
                // fresh.
                ActivityUtils.finishActivity(MainActivity::class.java)
                startActivity(Intent(this@BindPhoneActivity,MainActivity::class.java))
            }
            override fun onFail(msg: String, code: Int) {
                msg.showCenterToast()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // A countdown still running would tick on the views of this finished screen.
        countDownTimer?.cancel()
    }

    private fun loginIM() {
        RetrofitClient.getInstance().invokePostBody(this, "App/GetImUserSig",
            mapOf("userid" to UserDao.getUserInfo()?.imId)).subscribe(object : CommonSubscriber<BaseResponse<List<IMUserSigEntity>>>() {
            override fun onError(msg: String?, code: String?) {
                msg?.showCenterToast()
            }
            override fun onSuccess(data: BaseResponse<List<IMUserSigEntity>>?) {
                if (data != null && data.data != null) {
                    if (data.data.size > 0) {
                        TUIKit.login(UserDao.getUserInfo()?.imId, data.data[0].access_usersig, object : IUIKitCallBack {
                            override fun onSuccess(data: Any?) {
                                updateProfile(UserDao.getUserInfo()?.headImage, UserDao.getUserInfo()?.nickName)
                            }
                            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                if (errMsg != null) {
                                    errMsg.showCenterToast()
                                }
                            }
                        })
                    }
                }
            }
        })
    }

    // The default nickname applies only when the argument is left out; passing null explicitly
    // sends a null nickname.
    fun updateProfile(mIconUrl: String? = null, nickName: String? = "装修房子用户") {
        val info = V2TIMUserFullInfo()
        // Without an icon path, faceUrl stays unset; otherwise the path is appended to a fixed
        // image host.
        if (!TextUtils.isEmpty(mIconUrl)) info.faceUrl = "http://image1.decor-app.example/$mIconUrl"
        info.nickname = nickName
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() {
                // Local TUIKit config is changed only after the server accepts the profile, so
                // both hold the same face URL and nickname.
                if (!TextUtils.isEmpty(mIconUrl)) TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = "http://image1.decor-app.example/$mIconUrl"
                TUIKitConfigs.getConfigs().generalConfig.userNickname = nickName
            }
            // The failure shows the error code and description as toasts; the local config is left
            // unchanged.
            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                "Error code = $code, desc = $desc".showCenterToast()
            }
        })
    }
}
