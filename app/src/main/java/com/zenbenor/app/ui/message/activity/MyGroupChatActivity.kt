/*
 * Shows the signed-in user's group chats, loaded from the server, and opens a chat for the group
 * the user taps. A joined group opens at once. For a group not yet joined, the user is first added
 * on the backend, then joins the matching Tencent IM group, and only after that is the
 * conversation opened. init creates the adapter before it sends the list request, so the request
 * callback can fill the adapter. A successful response replaces the adapter's whole list.
 */
package com.zenbenor.app.ui.message.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.HotGroupListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.adapter.GroupChatAdapter
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.base_list_activity.*

class MyGroupChatActivity: BaseActivity() {

    // Nullable because it is assigned in init rather than at construction. getGroupList's callback
    // reaches it through a safe call.
    var groupAdapter: GroupChatAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        groupAdapter = GroupChatAdapter()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = groupAdapter
        title_bar.setTitle("我的群聊")

        getGroupList()

        // The isJoinGroup value picks the path. 0 sends the tap through joinGroup's backend and IM
        // steps. Any other value opens the conversation directly with the item's imGroupId and
        // name.
        groupAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast holds because getGroupList fills the adapter only with
                // HotGroupListEntity items.
                val data = adapter.data[position] as HotGroupListEntity
                if (data.isJoinGroup == 0){
                    joinGroup(data.id, data.imGroupId, data.name)
                }else{
                    ChatActivity.startGroupConversation(this@MyGroupChatActivity, data.imGroupId, data.name)
                }
            }
        })
    }

    //申请加入群聊
    private fun joinGroup(groupId: Int, imGroupId: String, groupName: String){
        // The join has two steps in a fixed order. The backend AddNewGroup call must succeed
        // before the Tencent IM joinGroup is even attempted. If the backend step fails, onFail
        // only shows its message and no IM join happens.
        RetrofitClient.getInstance().invokePostBody(this, "Social/AddNewGroup", mapOf(
            "AppUserId" to UserDao.userId.toInt(),
            "GroupId" to groupId,
            "NickName" to UserDao.getUserInfo()?.nickName
        )).subscribe(object: RecObserver<BaseResponse<List<Any>>>(this, true,false){
            override fun onSuccess(it: BaseResponse<List<Any>>?) {
                //加入腾讯聊天群聊
                V2TIMManager.getInstance().joinGroup(imGroupId,"我想加入群聊", object : V2TIMCallback {
                    override fun onError(code: Int, desc: String) {
                        // This code leads to the same result as success, so the chat still opens.
                        // Every other IM error code only shows a toast with the code and
                        // description, and the user stays on this screen.
                        if (code == 10013) { // 用户已经是群成员
                            imGroupId?.let {
                                ChatActivity.startGroupConversation(this@MyGroupChatActivity, imGroupId, groupName)
                            }
                        } else {
                            ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                        }
                    }

                    override fun onSuccess() {
                        imGroupId?.let {
                            ChatActivity.startGroupConversation(this@MyGroupChatActivity, imGroupId, groupName)
                        }
                    }
                })
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    private fun getGroupList(){
        RetrofitClient.getInstance().invokePostBody(this, "Social/GetMyGroupList", mapOf(
                "AppUserId" to UserDao.userId.toInt()
        )).subscribe(object: RecObserver<BaseResponse<List<HotGroupListEntity>>>(this, false,false){
            override fun onSuccess(it: BaseResponse<List<HotGroupListEntity>>?) {
                // A null data field leaves the current list as it is. An empty list clears the
                // adapter.
                if (it?.data != null){
                    groupAdapter?.setNewInstance(it.data as MutableList<HotGroupListEntity>)
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    companion object{
        fun start(context: Context, cityId: Int){
            val intent = Intent(context, MyGroupChatActivity::class.java)
            intent.putExtra("cityId", cityId)
            context.startActivity(intent)
        }
    }
}
