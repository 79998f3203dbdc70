/*
 * Lets a signed-in user move the account to a new phone number. Tapping the code button posts the
 * number with device and channel details to App/SendCode, and only a successful reply starts a
 * 60-second countdown that locks that button. The commit button posts the number and the typed
 * code to User/UpdateAppUser. A non-empty reply then replaces the saved account row for the old
 * number with one built from the returned user, updates the cached user info and closes the
 * screen. The countdown timer is the one piece of state shared between the send flow and
 * onDestroy.
 */
package com.zenbenor.app.ui.user

import android.os.CountDownTimer
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_change_phone_layout.*

/**
 *    desc   : 更换手机
 */
class ChangePhoneActivity : BaseActivity() {

    // Kept so onDestroy can cancel it; it stays null until the first successful code send.
    private var countDownTimer: CountDownTimer? = null
    // Sent unchanged as PhoneIdCode with every code request; nothing in this screen reassigns it.
    var vcCode = "123456"
    // Both click handlers check their fields first and return after a toast, so no request goes
    // out with an empty phone or code.
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        tv_getcode.setOnClickListener {
            if (TextUtils.isEmpty(edit_phone.text)) {
                showCenterToast("请输入新的手机号")
                return@setOnClickListener
            }
            getCode(edit_phone.text.toString())
        }
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_phone.text)) {
                showCenterToast("请输入新的手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_code.text)) {
                showCenterToast("请输入验证码")
                return@setOnClickListener
            }
            updateAppUser(edit_phone.text.toString())
        }
    }

    // The call needs no token, only the number plus device, IP, MAC and channel details; on
    // failure the server message is shown and the button stays clickable so the user can retry.
    private fun getCode(phone: String) {
        RetrofitClient.getInstance()
            .invokePostBodyNoToken(
                this,
                "App/SendCode",
                mapOf(
                    "Mobile" to phone,
                    "AndroidId" to DeviceUtils.getAndroidID(),
                    "ApplyName" to getString(R.string.app_name),
                    "Ip" to NetworkUtils.getIPAddress(true),
                    "Mac" to DeviceUtils.getMacAddress(),
                    "SourceChannel" to getChannel(this),
                    "PhoneIdCode" to vcCode,
                    "LoginType" to 6
                )
            )
            .subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    countDown()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    // The timer runs 60000 ms and ticks every 1000 ms. With 45300 ms left, integer division gives
    // 45 for the label; onFinish makes the button clickable again.
    fun countDown() {
        // Locked before the timer starts so a second tap can't ask for another code during the
        // countdown.
        tv_getcode.isClickable = false
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_getcode.text = ((millisUntilFinished / 1000).toString() + "秒后重新发送")
            }

            override fun onFinish() {
                tv_getcode.isClickable = true
                tv_getcode.text = "重新获取验证码"
            }

        }
        countDownTimer?.start()
    }

    private fun updateAppUser(mobile: String) {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "User/UpdateAppUser",
                mapOf("PhoneVCode" to edit_code.text.toString(), "Mobile" to mobile,"Id" to UserDao.userId.toInt())
            )
            .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                    // Without the user back nothing is changed here, so the saved account stays.
                    if (t?.data.isNullOrEmpty()) return
                    //先删除本地数据库旧手机号
                    UserAccountDao.deleteUserByPhone(UserDao.getUserInfo()?.mobile)
                    // The non-null assertion holds because the reply's list was checked as
                    // non-empty above; its first element is taken as the updated user.
                    val userInfoBean = t?.data?.get(0)!!
                    // The typed number overwrites the returned one. The account bean below reads
                    // the same object, so its phone gets this number too.
                    userInfoBean.mobile = mobile
                    UserDao.setUserInfo(userInfoBean)
                    val bean = UserAccountBean()
                    bean.phone = t!!.data[0].mobile
                    // The current session token is reused; the reply is read only for user fields.
                    bean.token = UserDao.userToken
                    bean.userIcon = t.data[0].headImage
                    bean.userName = t.data[0].nickName
                    // The old number's row was deleted first, so the new row does not sit beside a
                    // stale one.
                    UserAccountDao.insertUser(bean)
                    showCenterToast("修改手机号成功")
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // A countdown still running would tick on the views of this finished screen.
        countDownTimer?.cancel()
    }

    override fun setLayoutId() = R.layout.activity_change_phone_layout
}
