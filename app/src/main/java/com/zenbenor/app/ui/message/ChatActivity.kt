/*
 * Hosts a one-to-one or group chat screen built on the Tencent IM UI kit layout. On start it
 * checks whether the IM SDK already has a logged-in user. If not, it fetches a user signature from
 * the app's backend, logs in through TUIKit, and only then calls initChat. initChat reads the
 * ChatInfo extra and wires the input bar's send, report and blacklist callbacks. Each text sent
 * from the input bar is also posted to the app's own server, and the companion launchers store the
 * ChatInfo under the same "chatInfo" key that initChat and messageSynchronization read back.
 */
package com.zenbenor.app.ui.message

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.IMUserSigEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.net.subscriber.CommonSubscriber
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_chat_layout.*

class ChatActivity: BaseActivity() {


    // Intent extra key for the ChatInfo; the companion launchers repeat the same literal, so the
    // two must stay equal.
    var CHAT_INFO = "chatInfo"
    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true,0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        // The layout is initialised before the login check, while its chatInfo is assigned only
        // later in initChat.
        chat_layout.initDefault()

        // An empty login user means there is no IM session yet, so the signature fetch and login
        // must finish before initChat runs.
        val loginUser = V2TIMManager.getInstance().loginUser
        //是否已经登录
        if (TextUtils.isEmpty(loginUser)) {
            //去登录
            loginIM()
        } else {
            //去初始化相关信息
            initChat()
        }
    }

    // Requests a signature for the current user's IM id, then logs in with that id and the
    // signature; initChat runs only from the login success callback.
    private fun loginIM(){
        RetrofitClient.getInstance().invokePostBody(
            this,
            "App/GetImUserSig",
            mapOf("userid" to UserDao.getUserInfo()?.imId)
        )
            .subscribe(object : CommonSubscriber<BaseResponse<List<IMUserSigEntity>>>() {
                override fun onSuccess(data: BaseResponse<List<IMUserSigEntity>>?) {
                    data?.data?.let {
                        // An empty or null list ends here silently, with no login and no toast.
                        if (it.size>0){
                            // Only the first entry's signature is used; with two entries returned,
                            // index 0 is used and the other is ignored.
                            TUIKit.login(
                                UserDao.getUserInfo()?.imId, it[0].access_usersig,
                                object : IUIKitCallBack {
                                    override fun onError(
                                        module: String?,
                                        errCode: Int,
                                        errMsg: String?
                                    ) {
                                        // A login failure only shows the SDK message, so the chat
                                        // stays uninitialised.
                                        errMsg?.let { showCenterToast(it) }
                                    }
                                    override fun onSuccess(data: Any?) {
                                        initChat()
                                    }
                                })

                        }
                    }

                }

                override fun onError(msg: String?, code: String?) {
                    msg?.let { showCenterToast(it) }

                }

            })
    }

    // Needs an active IM session; if the extra is absent, chatInfo is set to null.
    fun initChat(){
        //从上个页面获取参数
        chat_layout.chatInfo =
                    intent.getSerializableExtra(CHAT_INFO) as ChatInfo?
        //消息回调
        chat_layout.inputLayout.setSendMessageCallBack(object : InputLayout.SendMessageCallBack {
            override fun sendTextMessage(s: String) {
                // Each text the input bar hands over is forwarded for backend sync.
                messageSynchronization(s)
            }
        })
        //举报回调
        chat_layout.inputLayout.setReportCallBack(object : InputLayout.SendReportBack {
            override fun report() {
               // Opens the in-app web view on a fixed complaint page; no details of the current
               // chat are passed.
               startActivity(Intent(this@ChatActivity,WebViewActivity::class.java).putExtra("url","https://m.example-app.example/app/ComplaintIndex.html?"))
            }

        })
        //加入黑名单回调
        chat_layout.inputLayout.setAddBlackCallBack(object : InputLayout.AddBlack{
            override fun addBlackList() {
                // Only one-to-one chats can be blacklisted, and only after the user confirms the
                // dialog; groups get a toast instead.
                if (chat_layout.chatInfo.type==V2TIMConversation.V2TIM_C2C){
                    XPopup.Builder(this@ChatActivity).asConfirm("提示", "是否将当前用户加入黑名单"
                    ) {
                        addBlack(chat_layout.chatInfo.id)
                    }.show()
                }else{
                    showBottomToast("当前群聊无法加入黑名单")
                }
            }
        })
    }

    // Splits the id on commas so one call can cover several users; a plain id "abc" yields the
    // single-item list ["abc"]. The outcome is reported only by toast.
    fun addBlack(mId:String){
        var userIDList = Regex(",").split(mId)
        val userList: MutableList<String> = ArrayList<String>(userIDList)
        V2TIMManager.getFriendshipManager()
            .addToBlackList(userList, object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                override fun onSuccess(v2TIMFriendOperationResults: List<V2TIMFriendOperationResult>) {
                    showBottomToast("加入黑名单成功")
                }

                override fun onError(code: Int, desc: String) {
                    ToastUtil.toastShortMessage("加入黑名单失败：Error code = $code, desc = $desc")
                }

            })
    }

    override fun setLayoutId(): Int {
       return R.layout.activity_chat_layout
    }

    // Reads the launching intent again: a one-to-one chat gives ContentType 2, and a group gives 1
    // with GroupId set to the conversation id. Without the extra, the type stays 0 and the
    // receiver fields are null. For example, group "g1" sends ContentType 1, GroupId "g1" and
    // AcceptUserId "g1".
    private fun messageSynchronization(message:String){
        var chatInfo:ChatInfo?=null
        var type =0
        var groupId:String?= null
        if (intent.getSerializableExtra("chatInfo")!=null){
            chatInfo = intent.getSerializableExtra("chatInfo") as ChatInfo
            if (chatInfo.type ==V2TIMConversation.V2TIM_C2C){
                //个人
                type = 2
            }else{
                //群聊
                type = 1
                groupId = chatInfo.id
            }
        }
        // The stored user id must parse as an Int for the SendUserId field.
        RetrofitClient.getInstance().invokePostBody(
            this,
            "ImChat/AddChatMessage",
            mapOf(
                "SendUserId" to UserDao.userId.toInt(),
                "AcceptUserId" to chatInfo?.id,
                "AcceptNickName" to chatInfo?.chatName,
                "GroupId" to groupId,
                "ChatMessage" to message,
                "ContentType" to type)
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this, false, false){
            // A successful sync is ignored; only a failure reaches the user, as a toast.
            override fun onSuccess(t: BaseResponse<Any>?) {

            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast("同步消息失败："+msg)
            }

        })
    }

    companion object{
        /**
         * Builds a one-to-one ChatInfo from a user id and display name, then opens the chat.
         */
        fun startConversition(context: Context, id:String,nickName:String){
            //启动聊天界面
            var mChatInfo:ChatInfo = ChatInfo()
            mChatInfo.type = V2TIMConversation.V2TIM_C2C
            mChatInfo.id = id
            mChatInfo.chatName = nickName
            val intent = Intent(context, ChatActivity::class.java)
            var  CHAT_INFO = "chatInfo"
            intent.putExtra(CHAT_INFO, mChatInfo)
            context.startActivity(intent)
        }

        /**
         * Opens the chat with a ChatInfo the caller has already filled in, for example the group
         * entry built by GroupListActivity.
         */
        fun startConversition(context: Context, chatInfo:ChatInfo){

            val intent = Intent(context, ChatActivity::class.java)
            var  CHAT_INFO = "chatInfo"
            intent.putExtra(CHAT_INFO, chatInfo)
            context.startActivity(intent)
        }

        /**
         * Same as the one-to-one launcher but typed as a group, so the blacklist action is refused
         * and the sync sends ContentType 1.
         */
        fun startGroupConversation( context: Context,groupId:String ,groupName:String){
            var mChatInfo:ChatInfo = ChatInfo()
            mChatInfo.type =  V2TIMConversation.V2TIM_GROUP
            mChatInfo.id = groupId
            mChatInfo.chatName = groupName
            val intent = Intent(context, ChatActivity::class.java)
            var  CHAT_INFO = "chatInfo"
            intent.putExtra(CHAT_INFO, mChatInfo)
            context.startActivity(intent)
        }

    }
}
