/*
 * Lists the user's groups through the UI kit's contact list view and opens a group chat when a row
 * is tapped. The tap handler turns the item into a group-typed ChatInfo and passes it to
 * ChatActivity, which reads it back from its "chatInfo" extra.
 */
package com.zenbenor.app.ui.message

import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_grouplist_layout.*

class GroupListActivity :BaseActivity(){
    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true,0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        loadGroupDataSource()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_grouplist_layout
    }

    private fun loadGroupDataSource(){
        group_list.setOnItemClickListener(object : ContactListView.OnItemClickListener {
            override fun onItemClick(i: Int, bean: ContactItemBean) {
                invoke(i, bean)
            }
            // The item id becomes the conversation id, so ChatActivity treats it as a group id
            // when syncing messages.
            operator fun invoke(i: Int, contact: ContactItemBean) {
                val chatInfo = ChatInfo()
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP)
                chatInfo.setId(contact.getId())
                // The remark wins over the nickname. For example, an empty remark with the
                // nickname "Team" gives "Team", and if both are empty no chat name is set.
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    chatInfo.setChatName(contact.getRemark())
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    chatInfo.setChatName(contact.getNickname())
                }
                ChatActivity.startConversition(this@GroupListActivity,chatInfo)
            }
        })
        // GROUP_LIST makes the view load groups rather than friends.
        group_list.loadDataSource(ContactListView.GROUP_LIST)
    }
}
