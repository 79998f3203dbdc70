/*
 * Lists the user's recent one-to-one conversations from the IM SDK and opens a chat when one is
 * tapped. init creates ContactAdapter, sets its click listener and attaches it, then calls
 * loadData. loadData asks for one page of conversations and converts each one with
 * ConversationManagerKit. It drops group conversations and hands the rest to the adapter. A tap
 * copies the chosen ConversationInfo into a ChatInfo for ChatActivity.
 */
package com.zenbenor.app.ui.message

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_recent_contact_layout.*

class RecentContactsActivity : BaseActivity() {
    var contactAdapter: ContactAdapter? = null
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite).init()
        contactAdapter = ContactAdapter()
        contactAdapter?.setOnItemClickListener { adapter, view, i ->
            val info = adapter.data[i] as ConversationInfo
            val chatInfo = ChatInfo()
            // The type comes from isGroup. Because loadData filters groups out, rows here are
            // normally C2C.
            chatInfo.type = if (info.isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
            chatInfo.id = info.id
            chatInfo.chatName = info.title
            ChatActivity.startConversition(this@RecentContactsActivity, chatInfo)
        }
        recyclerView_contact.layoutManager = LinearLayoutManager(this)
        recyclerView_contact.adapter = contactAdapter
        // The data loads after the adapter is attached, so the callback's setNewInstance fills the
        // list that is already on screen.
        loadData()
    }

    private fun loadData() {
        // The request starts at position 0 and asks for up to 100 conversations. Later pages are
        // not requested.
        V2TIMManager.getConversationManager().getConversationList(0, 100,
                object : V2TIMValueCallback<V2TIMConversationResult> {
                    override fun onError(code: Int, desc: String) {
                        // Errors are only logged, so the list stays empty.
                        TUIKitLog.v("error", "loadConversation getConversationList error, code = $code, desc = $desc")
                    }

                    override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult) {
                        val conversationProviderList: MutableList<ConversationInfo> = ArrayList()
                        val conversationList = v2TIMConversationResult.conversationList
                        for (v2TIMConversation in conversationList) {
                            val conversationInfo: ConversationInfo = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(v2TIMConversation)
                            // Null conversions and group chats are both skipped, so only
                            // one-to-one conversations reach the adapter.
                            if (conversationInfo != null && !conversationInfo.isGroup) {
                                conversationProviderList.add(conversationInfo)
                            }
                        }
                        contactAdapter?.setNewInstance(conversationProviderList)
                    }

                })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_recent_contact_layout;
    }

    class ContactAdapter() : BaseQuickAdapter<ConversationInfo, BaseViewHolder>(R.layout.item_contact_layout) {
        override fun convert(holder: BaseViewHolder, item: ConversationInfo) {
            holder.setText(R.id.tvCity, item.title)
            val avatar = holder.getView<ImageView>(R.id.ivAvatar)
            // The first entry of iconUrlList is used as the row's avatar.
            GlideEngine.loadImage(avatar, item.iconUrlList[0])
        }

    }
}
