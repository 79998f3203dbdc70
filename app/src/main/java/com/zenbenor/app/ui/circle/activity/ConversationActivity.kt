/*
 * Lists the user's chat conversations, either group chats or one-to-one chats depending on the
 * isGroup extra set by start, and opens ChatActivity when a row is tapped. Each onResume reloads
 * the whole list through ConversationManagerKit, keeps only entries of the chosen kind via
 * filterConversation, and replaces the adapter's data with them. Between reloads, the conversation
 * listener registered in init passes new and changed conversations to onRefreshConversation, which
 * patches the same adapter list in place. The listener is set in init and removed in onDestroy, so
 * these updates arrive only while this activity exists.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.image.loadImgRadius
import kotlinx.android.synthetic.main.base_list_activity.*
import java.text.SimpleDateFormat

class ConversationActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    /**
     * Created in init; it is nullable, so the safe calls in loadConversation and
     * onRefreshConversation do nothing if they run before init.
     */
    var myAdapter: MessageAdapter? = null

    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        // The same extra is read again in loadConversation and onRefreshConversation, so the title
        // and the filtering follow one flag for a launch.
        if (intent.getBooleanExtra("isGroup", false)) {
            title_bar.setTitle("群聊会话")
        } else {
            title_bar.setTitle("咨询私信")
        }

        // Both pull gestures are off; the list changes only through loadConversation and the
        // conversation listener.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setBackgroundResource(R.color.colorf8f8f8)
        myAdapter = MessageAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myAdapter
        myAdapter?.setOnItemClickListener { adapter, view, position ->
            val chatInfo = ChatInfo()
            // Rows are built from ConversationInfo items, so the cast matches what the adapter
            // holds.
            val conversationInfo = adapter.getItem(position) as ConversationInfo
            // 2 = group chat, 1 = one-to-one chat
            chatInfo.type = if (conversationInfo.isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
            chatInfo.id = conversationInfo.id
            chatInfo.chatName = conversationInfo.title
            ChatActivity.startConversition(this@ConversationActivity, chatInfo)
        }
        // New and changed conversations both go through onRefreshConversation, which merges them
        // into the adapter's current data. The listener is cleared in onDestroy.
        V2TIMManager.getConversationManager().setConversationListener(object : V2TIMConversationListener() {
            override fun onSyncServerStart() {
                super.onSyncServerStart()
            }

            override fun onSyncServerFinish() {
                super.onSyncServerFinish()
            }

            override fun onSyncServerFailed() {
                super.onSyncServerFailed()
            }

            override fun onNewConversation(conversationList: MutableList<out V2TIMConversation>?) {
                onRefreshConversation(conversationList!!)
            }

            override fun onConversationChanged(conversationList: MutableList<out V2TIMConversation>?) {
                onRefreshConversation(conversationList!!)
            }

        })
    }

    companion object{
        /**
         * isGroup picks which kind of conversation the opened screen lists and which title it
         * shows.
         */
        fun start(context: Context,isGroup:Boolean) {
            val intent = Intent(context, ConversationActivity::class.java)
            intent.putExtra("isGroup",isGroup)
            context.startActivity(intent)
        }
    }

    class MessageAdapter : BaseQuickAdapter<ConversationInfo, BaseViewHolder>(R.layout.item_custom_message_layout) {

        /**
         * One formatter is shared by every row and renders times in the device's default time
         * zone.
         */
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        override fun convert(helper: BaseViewHolder, item: ConversationInfo) {
            val headerImage = helper.getView<ImageView>(R.id.iv_head)
            // Loads the first icon URL of the conversation into the avatar with corner radius 5.
            loadImgRadius(context, headerImage, item.iconUrlList!![0], 5)
            helper.setText(R.id.tv_userName, item.title)
            if(item.lastMessage!=null) {
                val lastMessage = item.lastMessage
                // The last message's extra is rendered as HTML, so markup in it shows as styled
                // text.
                helper.setText(R.id.tv_lastMessage, Html.fromHtml(lastMessage.extra.toString()))
                // lastMessageTime is multiplied by 1000 because format takes milliseconds; a value
                // of 90 becomes 90000 ms.
                helper.setText(R.id.tv_time, format.format(item.lastMessageTime * 1000))
            }
            // Badge rule: 0 hides it, 7 shows "7", and 150 shows "99+".
            if(item.getUnRead()>0){
                helper.setGone(R.id.conversation_unread,false)
                if(item.getUnRead()>99){
                    helper.setText(R.id.conversation_unread,"99+");
                }else{
                    helper.setText(R.id.conversation_unread,item.getUnRead().toString())
                }
            }else{
                helper.setGone(R.id.conversation_unread,true)
            }
        }
    }

    fun loadConversation() {
        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                val data = data as ConversationProvider
                // When the provider has no entries, the adapter keeps whatever it already showed.
                if (data != null && data.dataSource!=null && !data.dataSource.isEmpty()) {
                    // setNewInstance swaps in the filtered copy, replacing any in-place updates
                    // made by onRefreshConversation.
                    myAdapter?.setNewInstance(filterConversation(data.dataSource,
                        intent.getBooleanExtra("isGroup", false)))
                }
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                ToastUtil.toastLongMessage("加载消息失败")
            }
        })
    }

    /**
     * Returns a new list of the entries whose isGroup matches the flag, in input order, and leaves
     * the input unchanged; for example, [group G, private P] with isGroup=false gives [P].
     */
    fun filterConversation(conversationList: List<ConversationInfo>,isGroup:Boolean):MutableList<ConversationInfo>{
        val conversation2Conversations = ArrayList<ConversationInfo>()

        for (i in conversationList.indices) {
            if (isGroup && conversationList[i].isGroup()) {
                conversation2Conversations.add(conversationList[i])
            }
            if (!isGroup&&!conversationList[i].isGroup()) {
                conversation2Conversations.add(conversationList[i])
            }
        }
        return conversation2Conversations
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rebuilds the list each time the activity returns to the foreground, such
        // as after a chat opened from it is closed.
        loadConversation()
    }

    override fun onDestroy() {
        // Detaches the listener before teardown, because it is an inner object that calls back
        // into this activity.
        V2TIMManager.getConversationManager().setConversationListener(null)
        super.onDestroy()
    }

    /**
     * Converts SDK conversations to ConversationInfo and drops the ones the kit returns null for.
     * It then merges them into the adapter's list: an entry matching on both id and group flag is
     * swapped in at the same index, and the rest are filtered by this screen's kind and appended.
     * Example: data [A, B] and incoming [B', C], with C a group chat in private mode, gives B'
     * replacing B at index 1 and C dropped, for a result of [A, B'].
     */
    fun onRefreshConversation(v2TIMConversationList: MutableList<out V2TIMConversation>) {
        val conversation2Conversations = ArrayList<ConversationInfo>()
        for (i in v2TIMConversationList.indices) {
            val conversation = v2TIMConversationList[i]
            val conversationInfo: ConversationInfo? = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(conversation)
            if (conversationInfo != null) {
                conversation2Conversations.add(conversationInfo)
            }
        }
        // If nothing could be converted, both the merge and the redraw are skipped.
        if (conversation2Conversations.size == 0){
            return
        }
        val mData: MutableList<ConversationInfo>? = myAdapter?.data

        val conversation2ConversationsRemove: ArrayList<ConversationInfo> = ArrayList()

        // 找出原始会话列表中和新传入会话列表中 userid 相同的会话
        for (newInfo in conversation2Conversations) {
            for (index in mData!!.indices) {
                val oldInfo = mData[index]
                if (oldInfo.id == newInfo.id && oldInfo.isGroup() == newInfo.isGroup()) {
                    // Removing and then inserting at the same index keeps the row's position;
                    // break stops at the first match, so one incoming item replaces at most one
                    // row.
                    mData.removeAt(index)
                    mData.add(index, newInfo)
                    conversation2ConversationsRemove.add(newInfo)
                    break
                }
            }
        }
        // What remains are the conversations not already in the list.
        conversation2Conversations.removeAll(conversation2ConversationsRemove)
        if (conversation2Conversations.size > 0) {
            mData?.addAll(filterConversation(conversation2Conversations, intent.getBooleanExtra("isGroup", false)))
        }
        // A full redraw covers both the replaced rows and the appended ones.
        myAdapter?.notifyDataSetChanged()
    }
}
