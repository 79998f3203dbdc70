/*
 * A bottom popup that signs a user in, either by phone number and SMS code or through WeChat, and
 * then signs the same user into the Tencent IM SDK. On the phone path, getCode asks the server for
 * a code and starts a 60-second countdown, and the submit button calls getToken. On the WeChat
 * path, Umeng's platform info goes to checkWechat. Both paths store the returned token in UserDao
 * and call login, which saves the account and user info and then calls loginIM. loginIM depends on
 * the imId that login has just stored, and its success dismisses the popup and pushes the profile
 * to IM.
 */
package com.zenbenor.app.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.BindWechatBean
import com.zenbenor.app.entity.IMUserSigEntity
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.net.subscriber.CommonSubscriber
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.user.BindPhoneActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import org.greenrobot.eventbus.EventBus

@SuppressLint("ViewConstructor")
class LoginPop(context: Context) : BottomPopupView(context) {
    private var countDownTimer: CountDownTimer? = null

    var vcCode="123456"

    override fun onCreate() {
        super.onCreate()

        // The timer is only created here and is started in getCode's success callback. Each tick
        // shows whole seconds left by integer division, so 45000 ms shows 45 and 59999 ms shows
        // 59. onFinish re-enables the code button.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_getcode).text = "${millisUntilFinished.div(1000)}秒后重新发送"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_getcode).isEnabled = true
                findViewById<TextView>(R.id.tv_getcode).text = "重新获取验证码"
            }

        }

        // Checks run in a fixed order: agreement checkbox, phone, then code. The first one that
        // fails shows a toast and stops. Only emptiness is tested, and the values are trimmed
        // before they are sent. vcCode is passed as the PhoneIdCode argument.
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                "请先阅读并同意《用户服务协议》和《用户隐私政策》".showCenterToast()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text)) {
                "请输入手机号码".showCenterToast()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_code).text)) {
                "请输入验证码".showCenterToast()
                return@setOnClickListener
            }
             getToken(findViewById<EditText>(R.id.edit_phone).text.toString().trim(),findViewById<EditText>(R.id.edit_code).text.toString().trim(),vcCode)
        }

        // During a countdown this view is disabled by getCode's success handler, so taps are
        // ignored until onFinish runs.
        findViewById<TextView>(R.id.tv_getcode).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text)) {
                "请输入手机号码".showCenterToast()
                return@setOnClickListener
            }
            getCode(findViewById<EditText>(R.id.edit_phone).text.toString().trim())
        }

        findViewById<ImageView>(R.id.wechat_login).setOnClickListener {
            wechatLogin()
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    WebViewActivity::class.java
                ).putExtra("url", "https://m.sample-host.example/app/serviceagreement.html?")
            )
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    WebViewActivity::class.java
                ).putExtra("url", "https://m.sample-host.example/app/privacyagreement.html?")
            )
        }
    }


    /**
     * Posts without a token, since the user is not signed in yet. If the request fails, the server
     * message appears at the bottom and the button stays enabled for another try.
     */
    private fun getCode(mobile: String) {
        RetrofitClient.getInstance().invokePostBodyNoToken(
            context,
            "App/SendCode",
            mapOf(
                "Mobile" to mobile,
                "SourceChannel" to getChannel(context),
                "AndroidId" to DeviceUtils.getAndroidID(),
                "ApplyName" to context.getString(R.string.app_name),
                "Ip" to NetworkUtils.getIPAddress(true),
                "Mac" to DeviceUtils.getMacAddress(),
                "PhoneIdCode" to vcCode,
            )
        )
            .subscribe(object : RecObserver<BaseResponse<Any>>(context, true, false) {
                override fun onSuccess(data: BaseResponse<Any>) {
                    "发送验证码成功".showCenterToast()
                    findViewById<TextView>(R.id.tv_getcode).isEnabled = false
                    countDownTimer?.start()
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })
    }

    private fun wechatLogin(){

        // The cast requires the popup to be built with an Activity context. A non-null context
        // that is not an Activity throws here.
        UMShareAPI.get(context).getPlatformInfo(context as Activity?, SHARE_MEDIA.WEIXIN, object :
            UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
            }

            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>?) {
                // A null result map is dropped without feedback. Start and cancel events do
                // nothing.
                if (map != null) {
                    checkWechat(map)
                }
            }

            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable?) {
                throwable?.message.toString().showCenterToast()
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
            }
        })
    }

    /**
     * Sends the WeChat uid as OpenId with LoginType 4. Only the first element of the returned list
     * is read.
     */
    private fun checkWechat(map: Map<String,String>){
        RetrofitClient.getInstance().invokePostBodyNoToken(
            context,
            "App/AppUserBindWechat",
            mapOf(
                "OpenId" to map["uid"],
                "LoginType" to 4
            )
        ).subscribe(object : RecObserver<BaseResponse<List<BindWechatBean>>>(context, true, false) {
            override fun onSuccess(data: BaseResponse<List<BindWechatBean>>?) {
                // A null or empty response returns silently, and the popup stays open.
                if (data==null||data.data==null||data.data?.isNotEmpty() != true) {
                    return
                }

                // An empty token means no phone number is bound yet. The WeChat profile fields go
                // to BindPhoneActivity in a Bundle under the key "data", and this popup closes
                // without signing in.
                if (TextUtils.isEmpty(data.data!![0].token)) {
                    //未绑定手机号
                    val mBundle = Bundle();
                    mBundle.putString("uid",map["uid"])
                    mBundle.putString("name",map["name"])
                    mBundle.putString("gender",map["gender"])
                    mBundle.putString("iconurl",map["iconurl"])
                    context.startActivity(Intent(context,BindPhoneActivity::class.java).putExtra("data",mBundle))
                    dismiss()
                } else {
                    // The token must be stored before login runs, because login reads
                    // UserDao.userToken when it saves the account.
                    UserDao.userToken=data.data!![0].token
                    login()
                }
            }

            override fun onFail(msg: String, code: Int) {
                msg.showCenterToast()
            }
        })
    }

    /**
     * Phone login uses LoginType 2 and carries the same device fields as getCode. Only the first
     * TokenEntity's token is kept. A null or empty list leaves the popup open with no message.
     */
    private fun getToken(mobile:String,phoneVCode:String,phoneIdCode:String){
        RetrofitClient.getInstance().invokePostBodyNoToken(
            context,
            "App/GetToken",
            mapOf(
                "Mobile" to mobile,
                "PhoneVCode" to phoneVCode,
                "PhoneIdCode" to phoneIdCode,
                "AndroidId" to DeviceUtils.getAndroidID(),
                "ApplyName" to context.getString(R.string.app_name),
                "Ip" to NetworkUtils.getIPAddress(true),
                "Mac" to DeviceUtils.getMacAddress(),
                "LoginType" to 2
            )
        ).subscribe(object : RecObserver<BaseResponse<List<TokenEntity>>>(context, true, false) {
            override fun onSuccess(data: BaseResponse<List<TokenEntity>>?) {
                if (data!=null&&data.data!=null&&data.data!!.isNotEmpty()) {
                    UserDao.userToken=data.data!![0].token
                    login()
                }
            }

            override fun onFail(msg: String, code: Int) {
                msg.showCenterToast()
            }
        })
    }

    /**
     * 登录获取userid
     */
     fun login() {
        // Sends an empty body through invokePostBody rather than the NoToken variant used before a
        // token exists. In this file it runs only after getToken or checkWechat has stored a
        // token.
        RetrofitClient.getInstance().invokePostBody(
            context,
            "App/LoginApp",
            mapOf()
        ).subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(context, false, false) {
            override fun onSuccess(data: BaseResponse<List<UserInfoBean>>?) {
                // Returns early on a null or empty list. Because of this, the user ID, saved
                // account, isLogin flag and login event are all skipped when no user comes back.
                if (data?.data.isNullOrEmpty()) return

                if (data != null && data.data != null && data.data!!.isNotEmpty()) {
                    UserDao.userId = data.data!![0].id.toString()

                    //插入用户
                    val bean=UserAccountBean()
                    bean.phone=data.data!![0].mobile
                    bean.token=UserDao.userToken
                    bean.userIcon=data.data!![0].headImage
                    bean.userName=data.data!![0].nickName
                    UserAccountDao.insertUser(bean)

                }
                UserDao.isLogin = true
                data?.data?.let {
                    it[0]?.let {
                        // loginIM reads imId from UserDao.getUserInfo(), so this store has to
                        // happen before loginIM is called.
                        UserDao.setUserInfo(it)
                    }
                }


                "登录成功".showCenterToast()

                // LoginSuccess is posted before the IM sign-in, so subscribers get it even if the
                // IM login later fails.
                EventBus.getDefault().post("LoginSuccess")

                loginIM()
            }

            override fun onFail(msg: String, code: Int) {
                msg.showCenterToast()
            }
        })
    }

    /**
     * 登录im
     */
    private fun loginIM() {
        // Asks the server for an IM signature for the stored imId. This uses CommonSubscriber,
        // whose errors arrive with a String code, unlike the RecObserver calls above.
        RetrofitClient.getInstance().invokePostBody(
            context,
            "App/GetImUserSig",
            mapOf("userid" to UserDao.getUserInfo()?.imId)
        )
            .subscribe(object : CommonSubscriber<BaseResponse<List<IMUserSigEntity>>>() {
                override fun onSuccess(data: BaseResponse<List<IMUserSigEntity>>?) {

                    // A null or empty signature list stops here, with no toast and no dismiss.
                    if (data == null || data.data == null || data.data!!.size <= 0) return

                    TUIKit.login(
                        UserDao.getUserInfo()?.imId,
                        data.data!![0].access_usersig,
                        object : IUIKitCallBack {
                            // Only this success closes the popup on the normal path. If the IM
                            // login fails, the account stays signed in and the popup remains open
                            // with the error toast.
                            override fun onSuccess(data: Any?) {
                                dismiss()
                                EventBus.getDefault().post("RefreshIM")

                                // The values come straight from the stored user info. When
                                // nickName is null, null is passed explicitly and the default
                                // parameter does not apply.
                                updateProfile(
                                    UserDao.getUserInfo()?.headImage,
                                    UserDao.getUserInfo()?.nickName
                                )
                            }

                            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                errMsg?.showCenterToast()
                            }
                        })
                }

                override fun onError(msg: String?, code: String?) {
                    msg?.showCenterToast()
                }

            })
    }

    /**
     * The nickname default only takes effect when the argument is left out entirely, not when null
     * is passed.
     */
    fun updateProfile(mIconUrl: String? = null, nickName: String? ="装修房子用户") {
        val map = HashMap<String, Any>()
        val v2TIMUserFullInfo = V2TIMUserFullInfo()
        // The avatar value is treated as a relative path and appended to a fixed image host. A
        // null or empty path leaves faceUrl unset on the new info object.
        if (!TextUtils.isEmpty(mIconUrl)) {
                v2TIMUserFullInfo.faceUrl = "http://image1.sample-host.example/"+mIconUrl

        }

        v2TIMUserFullInfo.nickname = nickName

        // Pushes the avatar and nickname to the IM server. On success the same values are copied
        // into TUIKitConfigs so the chat UI uses them locally.
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
            override fun onSuccess() {
                TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = v2TIMUserFullInfo.faceUrl
                TUIKitConfigs.getConfigs().generalConfig.userNickname =   nickName
            }

            // Failures are shown twice, once through the TUIKit toast helper and once as a
            // centered toast.
            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
              "Error code = $code, desc = $desc".showCenterToast()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from reaching the code button's view after the popup is
        // destroyed. A timer that was never started is cancelled without effect.
        countDownTimer?.apply {
            cancel()
        }
    }

    /**
     * XPopup inflates this layout, and every findViewById in this class looks up IDs within it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.pop_login_layout
    }

}
