/*
 * Shows the user's instant-messaging conversations and a list of recommended groups, and lets the
 * user join those groups. init starts an asynchronous login: the server supplies a user signature,
 * TUIKit logs in with it, and only then is the conversation list set up and the user's profile
 * pushed. Recommended groups are fetched into MyAdapter. Joining a group sends a server request
 * and a Tencent IM join at the same time; a successful IM join, or an "already a member" error,
 * opens the group chat. A "RefreshIM" EventBus string repeats the whole login.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.GroupRecommendEntity
import com.zenbenor.app.entity.IMUserSigEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.net.subscriber.CommonSubscriber
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.ui.message.ContactsActivity
import com.zenbenor.app.ui.message.GroupRecommendActivity
import com.zenbenor.app.utils.showCenterToast

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {
    /**
     * Holds only the most recent popup; each tap on the more-menu icon builds a new one and
     * replaces this reference.
     */
    var attachPopupView: AttachPopupView? = null
    /**
     * Built with the fragment so that init can attach it before the first fetch, and later reloads
     * then fill the same instance.
     */
    var groupAdapter = MyAdapter()

    override fun init() {
        // Returns before login finishes, so the conversation views stay unset until initIMUi runs
        // from the login callback.
        loginIM()
        requireView().findViewById<ImageView>(R.id.iv_more_menu).setOnClickListener {
            // The popup is anchored under the icon and shifted by 20 on each axis. The two labels
            // line up by index with the two icons.
            attachPopupView = XPopup.Builder(this@MessageFragment.context).hasShadowBg(false)
                .offsetY(20)
                .offsetX(-20)
                .popupPosition(PopupPosition.Bottom)
                .atView(requireView().findViewById<ImageView>(R.id.iv_more_menu))
                .asAttachList(
                    arrayOf(" 通讯录", " 添加群"),
                    intArrayOf(R.mipmap.icon_message_contact, R.mipmap.icon_message_addgroup),
                    object : OnSelectListener {
                        // Position 0 opens contacts and position 1 opens group recommendations.
                        // Any other position does nothing.
                        override fun onSelect(position: Int, text: String?) {
                            if (position == 0) {
                                this@MessageFragment.startActivity(
                                    Intent(
                                        requireActivity(),
                                        ContactsActivity::class.java
                                    )
                                )
                            } else if (position == 1) {
                                this@MessageFragment.startActivity(
                                    Intent(
                                        requireActivity(),
                                        GroupRecommendActivity::class.java
                                    )
                                )
                            }
                        }
                    }, 0, 0
                )
            attachPopupView?.show()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView_recommend).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_recommend).adapter = groupAdapter
        // Only taps on btn_add inside a row reach the listener below. Taps elsewhere in the row
        // are not handled.
        groupAdapter.addChildClickViewIds(R.id.btn_add)
        // The position indexes adapter.data directly. imGroupId is passed as the IM group id and
        // id as the server-side group id.
        groupAdapter.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.data[position] as GroupRecommendEntity
            addGroup(
                entity.imGroupId,
                entity.id,
                entity.name
            )
        }
        getReCommendGroupList()

        // The recommend header opens the same screen as the second menu entry.
        requireView().findViewById<LinearLayout>(R.id.layout_recommend).setOnClickListener {
            this@MessageFragment.startActivity(
                Intent(
                    requireActivity(),
                    GroupRecommendActivity::class.java
                )
            )
        }
    }

    /**
     * The server answers with a list of signatures, and only the first is used. Null data or an
     * empty list ends here with no login and no message.
     */
    private fun loginIM() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "App/GetImUserSig",
            mapOf("userid" to UserDao.getUserInfo()?.imId)
        ).subscribe(object : CommonSubscriber<BaseResponse<List<IMUserSigEntity>>>() {
            override fun onSuccess(data: BaseResponse<List<IMUserSigEntity>>?) {
                data?.data?.let {
                    if (it.size > 0) {
                        // The same imId that was sent to the server is used as the TUIKit user id,
                        // so the signature applies to that id.
                        TUIKit.login(
                            UserDao.getUserInfo()?.imId,
                            it[0].access_usersig,
                            object : IUIKitCallBack {
                                override fun onSuccess(data: Any?) {
                                    // The conversation list is set up only after a successful
                                    // login. A failed login leaves it uninitialised and only shows
                                    // a toast.
                                    initIMUi()
                                    updateProfile(
                                        UserDao.getUserInfo()?.headImage,
                                        UserDao.getUserInfo()?.nickName
                                    )
                                }

                                override fun onError(
                                    module: String?,
                                    errCode: Int,
                                    errMsg: String?
                                ) {
                                    errMsg?.let {
                                        showCenterToast(errMsg)
                                    }
                                }
                            })
                    }
                }
            }

            // Network or server failure of the signature request. A null message shows nothing.
            override fun onError(msg: String?, code: String?) {
                msg?.let {
                    showCenterToast(msg)
                }
            }
        })
    }

    /**
     * The defaults apply only when an argument is omitted. The call after login passes the stored
     * values explicitly, so a null nickname stays null.
     */
    fun updateProfile(mIconUrl: String? = null, nickName: String? = "装修房子用户") {
        val v2TIMUserFullInfo = V2TIMUserFullInfo()
        // A null or empty URL leaves faceUrl unset instead of writing an empty value.
        if (!TextUtils.isEmpty(mIconUrl)) {
            v2TIMUserFullInfo.faceUrl = mIconUrl
        }
        v2TIMUserFullInfo.nickname = nickName
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
            override fun onSuccess() {
                // The local TUIKit config is updated only after the server accepts the change, so
                // the UI keeps the old name and avatar on failure. mIconUrl is copied here even
                // when it is empty.
                val generalConfig = TUIKitConfigs.getConfigs().generalConfig
                generalConfig.userFaceUrl = mIconUrl
                generalConfig.userNickname = nickName
            }

            override fun onError(code: Int, desc: String) {
                // The same error text goes through both the TUIKit toast and the app's centered
                // toast.
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                showCenterToast("Error code = $code, desc = $desc")
            }
        })
    }

    /**
     * EventBus delivers every posted String here on the main thread. Only "RefreshIM" acts, and it
     * reruns the login, which on success calls initIMUi and updateProfile again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshIM(key: String) {
        if (key == "RefreshIM") {
            loginIM()
        }
    }

    fun initIMUi() {
        // A login that finishes after the view is gone has nothing to show.
        val root = view ?: return
        // Shows the time this setup ran in 24-hour form, for example "14:05".
        root.findViewById<TextView>(R.id.conversation_time).text =
            SimpleDateFormat("HH:mm").format(Date())
        // initDefault comes first; the title bar and conversation list below are read from the
        // layout after that call.
        root.findViewById<ConversationLayout>(R.id.conversation_layout).initDefault()
        val titleBar =
            root.findViewById<ConversationLayout>(R.id.conversation_layout)
                .findViewById<View>(R.id.conversation_title) as TitleBarLayout
        // A group conversation opens as V2TIM_GROUP and any other as C2C, with the conversation id
        // and title as chat id and name. Taps while the fragment is detached are ignored.
        root.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList.setOnItemClickListener { view, position, conversationInfo ->
            val activity: FragmentActivity? = activity
            if (activity != null) {
                var info = ChatInfo()
                info.type = if (conversationInfo.isGroup) {
                    V2TIMConversation.V2TIM_GROUP
                } else {
                    V2TIMConversation.V2TIM_C2C
                }
                info.id = conversationInfo.id
                info.chatName = conversationInfo.title
                ChatActivity.startConversition(activity, info)
            }
        }
        // A long press only asks for confirmation. The conversation at that position is deleted
        // only when the user confirms.
        root.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList.setOnItemLongClickListener { view, position, messageInfo ->
            XPopup.Builder(context).asConfirm("提示", "是否删除当前会话") {
                requireView().findViewById<ConversationLayout>(R.id.conversation_layout).deleteConversation(
                    position,
                    messageInfo
                )
            }.show()

        }
    }

    /**
     * Sends the numeric user id and the IM id. On success the adapter's entire list is replaced;
     * failures are left unhandled.
     */
    fun getReCommendGroupList() {
        RetrofitClient.getInstance()
            .invokePostBody(
                activity, "ImChat/GetGroupList",
                mapOf("UserId" to UserDao.userId.toInt(), "UserImId" to UserDao.getUserInfo()?.imId)
            )
            .subscribe(object : RecObserver<BaseResponse<List<GroupRecommendEntity>>>(
                activity,
                false,
                false
            ) {
                override fun onSuccess(t: BaseResponse<List<GroupRecommendEntity>>?) {
                    t?.data?.let {
                        // setNewInstance makes the received list the adapter's backing data, so it
                        // must be castable to MutableList.
                        groupAdapter.setNewInstance(t?.data as MutableList<GroupRecommendEntity>?)
                    } ?: kotlin.run {
                        throw NullPointerException()
                    }
                }

                override fun onFail(msg: String, code: Int) {

                }
            })
    }

    /**
     * id is the IM group id and groupId the server's id. A null or empty id stops before any
     * request. Otherwise the server request and the IM join run independently, in no fixed order,
     * and either may fail alone.
     */
    fun addGroup(id: String?, groupId: Int, groupName: String) {
        if (!TextUtils.isEmpty(id)) {
            RetrofitClient.getInstance()
                .invokePostBody(
                    activity, "ImChat/AddGroup",
                    mapOf(
                        "UserId" to UserDao.userId.toInt(),
                        "UserImId" to UserDao.getUserInfo()?.imId,
                        "NickName" to UserDao.getUserInfo()?.nickName,
                        "GroupId" to groupId,
                        "ImGroupId" to id

                    )
                )
                .subscribe(object : RecObserver<BaseResponse<List<Any>>>(
                    activity,
                    false,
                    false
                ) {
                    override fun onSuccess(t: BaseResponse<List<Any>>?) {
                        // Reloads the whole recommended list once the server has recorded the
                        // join.
                        getReCommendGroupList()
                    }

                    override fun onFail(msg: String, code: Int) {
                    }
                })

            // Joins with a fixed request message. Success opens the chat only if the fragment
            // still has an activity.
            V2TIMManager.getInstance().joinGroup(id, "我想加入群聊", object : V2TIMCallback {
                override fun onSuccess() {
                    val activity: FragmentActivity? = activity
                    if (id != null && activity != null) {
                        ChatActivity.startGroupConversation(activity, id, groupName)
                    }
                }

                override fun onError(code: Int, desc: String) {
                    // 10013: already a member of the group, open the chat directly
                    if (code == 10013) {
                        activity?.let {
                            id?.let { it1 ->
                                ChatActivity.startGroupConversation(
                                    it,
                                    it1,
                                    groupName
                                )
                            }
                        }
                        return
                    }
                    // Other join errors only show a toast, and no chat opens.
                    ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                }
            })
        } else {
            showCenterToast("群聊id不能为空")
        }

    }

    /**
     * Binds each GroupRecommendEntity to item_group_recommend_layout.
     */
    class MyAdapter :
        BaseQuickAdapter<GroupRecommendEntity, BaseViewHolder>(R.layout.item_group_recommend_layout) {
        override fun convert(holder: BaseViewHolder, item: GroupRecommendEntity) {
            // The icon cycles through four images by row position, for example position 5 gives 5
            // % 4 = 1 and so group_icon2. A position of -1 gives -1 and sets no icon.
            when (holder.adapterPosition % 4) {
                0 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon1)
                }
                1 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon2)
                }
                2 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon3)
                }
                3 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon4)
                }
            }
            holder.getView<ImageView>(R.id.iv_group)
            holder.setText(R.id.tv_title, item.name)
            // Builds the member line from memberNum, for example 12 gives "已有12人已加入群聊".
            holder.setText(R.id.tv_desc, "已有" + item.memberNum.toString() + "人已加入群聊")
        }

    }

    /**
     * BaseFragment inflates this layout. Every id that init and initIMUi look up must exist in it.
     */
    override fun setLayoutId(): Int {
        return R.layout.fragment_message
    }
}
