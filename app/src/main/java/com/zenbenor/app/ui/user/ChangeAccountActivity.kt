/*
 * Shows the accounts saved on this device and switches the session to one of them. The list comes
 * from UserAccountDao and is reloaded after every delete. Picking another account runs a chain of
 * steps: login swaps UserDao.userToken and asks the server for that user's data, then loginIM gets
 * an IM signature and logs into TUIKit, and only then is MainActivity opened again. If the first
 * request fails, the previous token is put back; a failure in the IM step leaves the screen open
 * and shows the error as a toast.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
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
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.net.subscriber.CommonSubscriber
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.user.LoginActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.loadImgRadius

import org.greenrobot.eventbus.EventBus

/**
 * Screen for switching and deleting saved accounts; it holds no state of its own beyond the list
 * adapter.
 */
class ChangeAccountActivity : BaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_change_account_layout
    }

    /**
     * Created in init; nullable, so every later use goes through a safe call.
     */
    var adapter: MyAdapter? = null
    /**
     * Sets up the light status bar and the account list, then wires the row click (switch), the
     * delete button click and the add-account row.
     */
    override fun init() {
        ImmersionBar.with(this).let {
            it.statusBarDarkFont(true, 0.2f)
            it.fitsSystemWindows(true)
            it.statusBarColor(R.color.colorWhite)
            it.init()
        }
        adapter = MyAdapter()
        findViewById<RecyclerView>(R.id.account_list).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.account_list).adapter = adapter
        if (UserAccountDao.loadAll().size < 1) {
            // no saved accounts yet: store the current user info again
            UserDao.getUserInfo()?.let {
                UserDao.setUserInfo(it)
            }
        }
        // setNewInstance replaces the adapter's data outright, so the list always mirrors what
        // UserAccountDao holds after the step above.
        adapter?.setNewInstance(UserAccountDao.loadAll())
        adapter?.setOnItemClickListener { adapter, view, i ->
            val userAccount = adapter.data[i] as UserAccountBean
            // Rows are matched to the signed-in user by phone number. Tapping the current account
            // only shows a toast and never starts a switch.
            if (userAccount.phone == UserDao.getUserInfo()?.mobile) {
                showCenterToast("该账号正在使用中")
            } else {
                XPopup.Builder(this)
                    .asConfirm("提示",
                        "是否切换到该账号？",
                        object : OnConfirmListener {
                            override fun onConfirm() {
                                // Passes both the chosen account's stored token and the token now
                                // in use, so login can restore the old one if the switch fails.
                                login(userAccount.token, UserDao.userToken)
                            }
                        })
                    .show()
            }
        }
        // Only tv_delete is registered, so the child click listener below fires only for the
        // delete button, and i is the position of that row.
        adapter?.addChildClickViewIds(R.id.tv_delete)
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            XPopup.Builder(this)
                    .asConfirm("提示",
                            "是否删除此账号？",
                            object : OnConfirmListener {
                                override fun onConfirm() {
                                    // The explicit this@ChangeAccountActivity is needed because
                                    // the lambda's own parameter named adapter hides the field.
                                    UserAccountDao.deleteUser(adapter.data[i] as UserAccountBean)
                                    this@ChangeAccountActivity.adapter?.setNewInstance(UserAccountDao.loadAll())
                                }
                            })
                    .show()
        }

        // Adding an account goes through the normal login screen instead of this one.
        findViewById<RelativeLayout>(R.id.layout_add).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * The new token is written to UserDao before the request is sent. Example: while token A is
     * active, picking an account with token B sets userToken to B; if the reply is empty, onFail
     * sets it back to A.
     */
    fun login(newToken: String, oldToken: String) {
        UserDao.userToken = newToken
            RetrofitClient.getInstance().invokePostBody(this, "App/LoginApp", mapOf())
                .subscribe(object :
                    RecObserver<BaseResponse<List<UserInfoBean>>>(this, true, false) {
                    override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                        // No user back is a failed switch: the previous account's token is put back.
                        if (t?.data.isNullOrEmpty()) return onFail("切换账号失败", 0)
                        if (t?.data != null && t.data.isNotEmpty()) {
                            UserDao.userId = t.data[0].id.toString()
                        }
                        // The login flag is set once a user came back; user id and info are
                        // replaced by that first entry.
                        UserDao.isLogin = true
                        if (t?.data?.get(0) != null) {
                            UserDao.setUserInfo(t.data[0])
                        }
                        // Any existing MainActivity is finished before loginIM starts a new one, so
                        // the main screen is rebuilt for the switched account instead of stacking
                        // a second copy.
                        ActivityUtils.finishActivity(MainActivity::class.java)
                        loginIM()
                    }
                    // Also called directly from onSuccess with code 0 when no user comes back; it
                    // only shows the message and restores the token.
                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                        UserDao.userToken = oldToken
                    }
                })
    }

    /**
     * Runs only after login has stored the new user info, because it reads imId from UserDao. The
     * signature request and the TUIKit login both use that same imId.
     */
    private fun loginIM() {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "App/GetImUserSig",
            mapOf<String, String?>("userid" to UserDao.getUserInfo()?.imId)
        )
            .subscribe(object :
                CommonSubscriber<BaseResponse<List<IMUserSigEntity>>>() {
                override fun onSuccess(data: BaseResponse<List<IMUserSigEntity>>?) {
                    val dataList = data?.data
                    if (dataList != null) {
                        // If the signature list is null or empty, nothing further happens: no IM
                        // login, no navigation and no message.
                        if (dataList.size > 0) {
                            TUIKit.login(
                                UserDao.getUserInfo()?.imId,
                                dataList[0].access_usersig,
                                object : IUIKitCallBack {
                                    // Once IM login succeeds, MainActivity is started fresh,
                                    // subscribers get the "RefreshIM" event, and this screen
                                    // closes itself.
                                    override fun onSuccess(data: Any?) {
                                        startActivity(
                                            Intent(
                                                this@ChangeAccountActivity,
                                                MainActivity::class.java
                                            )
                                        )
                                        EventBus.getDefault().post("RefreshIM")
                                        finish()
                                    }

                                    override fun onError(
                                        module: String?,
                                        errCode: Int,
                                        errMsg: String?
                                    ) {
                                        // The server-side switch done in login stays in place
                                        // here; only the message is shown.
                                        errMsg?.let { showCenterToast(it) }
                                    }
                                })
                        }
                    }

                }

                // Network or server errors from the signature request are shown only when a
                // message is present.
                override fun onError(msg: String?, code: String?) {
                    msg?.let { showCenterToast(it) }
                }
            })
    }

    /**
     * 修改用户信息
     */
    private fun updateProfile(
            mIconUrl: String? = null,
            nickName: String? = "装修房子用户"
    ) {
        // Builds the IM profile to upload. The face URL is set only for a non-empty mIconUrl, by
        // prefixing it with the fixed image host; the nickname is always set and has a default.
        val v2TIMUserFullInfo = V2TIMUserFullInfo()
        if (!TextUtils.isEmpty(mIconUrl)) {
            v2TIMUserFullInfo.faceUrl = "http://image1.renohome.example/${mIconUrl}"
        }
        v2TIMUserFullInfo.nickname = nickName

        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
            // Errors are shown twice, once through TUIKit's toast and once as the app's centered
            // toast.
            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                showCenterToast("Error code = $code, desc = $desc")
            }

            // After the server accepts the profile, the same values are copied into TUIKit's local
            // general config so the UI shows them without refetching.
            override fun onSuccess() {
                if (!TextUtils.isEmpty(mIconUrl)) TUIKitConfigs.getConfigs().generalConfig.userFaceUrl =
                        "http://image1.renohome.example/${mIconUrl}"
                TUIKitConfigs.getConfigs().generalConfig.userNickname = nickName
            }
        })
    }class MyAdapter :
        BaseQuickAdapter<UserAccountBean, BaseViewHolder>(R.layout.item_account_layout) {
        /**
         * Binds one saved account row: the phone number, a rounded avatar with radius 3, and a
         * toggle on whether the row's phone equals the signed-in user's mobile. The current
         * account shows the current tag and hides the delete button, and every other row is the
         * reverse, so the account in use cannot be deleted from this list. For example, if the
         * user is signed in with the phone in the first row, only that row shows the tag and only
         * the other rows offer delete.
         */
        override fun convert(holder: BaseViewHolder, item: UserAccountBean) {
            val userAvater = holder.getView<ImageView>(R.id.accont_icon)
            holder.setText(R.id.account_mobile, item.phone)
            if (item.phone == UserDao.getUserInfo()?.mobile) {
                holder.setGone(R.id.tag_current, false)
                holder.setGone(R.id.tv_delete, true)
            } else {
                holder.setGone(R.id.tag_current, true)
                holder.setGone(R.id.tv_delete, false)
            }
            loadImgRadius(
                context,
                userAvater,
                item.userIcon,
                3
            )

        }

    }
}
