/*
 * Shows the groups the server returns for the current user and lets the user join one of them.
 * init sets up the list and posts ImChat/GetUserGroupList, and the reply fills MyAdapter. A tap on
 * an item's add button calls addGroup. addGroup posts ImChat/AddGroup to the server and, in the
 * same call, asks the IM SDK to join the group. When the join succeeds, or when the user is
 * already a member, the group chat opens.
 */
package com.zenbenor.app.ui.message

import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.GroupRecommendEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.activity_group_recommend_layout.*

class GroupRecommendActivity : BaseActivity() {
    var emptyView: EmptyView? = null
    // The adapter is created along with the activity, so it already exists when init binds it to
    // the RecyclerView.
    var adapter = MyAdapter()
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        emptyView = EmptyView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The empty view shows until a reply with data arrives, so it stays up if the request
        // fails.
        adapter.setEmptyView(emptyView!!)
        RetrofitClient.getInstance().invokePostBody(this,"ImChat/GetUserGroupList", mapOf(
                "UserId" to Integer.parseInt(UserDao.userId)))
                .subscribe(object : RecObserver<BaseResponse<List<GroupRecommendEntity>>>(this, false, false) {
                    override fun onSuccess(t: BaseResponse<List<GroupRecommendEntity>>?) {
                        // The server's list replaces the adapter's contents. The cast lets the
                        // adapter use the list as its own mutable backing list.
                        adapter.setNewInstance(t?.data as MutableList<GroupRecommendEntity>?)
                    }

                    override fun onFail(msg: String, code: Int) {

                    }

                })
        // Only clicks on btn_add are sent to the child-click listener below, so taps elsewhere on
        // a row do not join the group.
        adapter.addChildClickViewIds(R.id.btn_add)
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val data = adapter.data[i] as GroupRecommendEntity
            addGroup(data.imGroupId, data.id, data.name)
        }
    }

    // imGroupId is the IM group id used by the SDK, while groupId is the server's numeric id. A
    // null or empty imGroupId stops before any network or IM call.
    fun addGroup(imGroupId: String?, groupId: Int, groupName: String) {
        if (TextUtils.isEmpty(imGroupId)) {
            showCenterToast("群聊id不能为空")
            return
        }
        RetrofitClient.getInstance().invokePostBody(this,"ImChat/AddGroup", mapOf("UserId" to Integer.parseInt(UserDao.userId), "UserImId" to UserDao.getUserInfo()?.imId,"NickName" to  UserDao.getUserInfo()?.nickName, "GroupId" to groupId,"ImGroupId" to  imGroupId))
                .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, false, false) {
                    override fun onSuccess(t: BaseResponse<List<Any>>?) {

                    }

                    override fun onFail(msg: String, code: Int) {

                    }

                })
        // The server request and the SDK join both start here, and neither waits for the other to
        // finish.
        V2TIMManager.getInstance().joinGroup(imGroupId, "我想加入群聊", object : V2TIMCallback {
            override fun onError(code: Int, desc: String) {
                if (code == 10013) {
                    //已经加入此群，无需再次加入，直接打开群聊
                    imGroupId?.let { ChatActivity.startGroupConversation( this@GroupRecommendActivity, it,groupName) }
                } else {
                    ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                }
            }

            override fun onSuccess() {
                imGroupId?.let { ChatActivity.startGroupConversation(this@GroupRecommendActivity, it, groupName) }
                // Only a fresh join closes this screen. The already-joined path opens the chat but
                // leaves this list in the back stack.
                finish()

            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_group_recommend_layout;
    }

    class MyAdapter : BaseQuickAdapter<GroupRecommendEntity, BaseViewHolder>(R.layout.item_group_recommend_layout) {
        override fun convert(holder: BaseViewHolder, item: GroupRecommendEntity) {
            // Rows cycle through four icons by position. For example, position 5 gives 5 % 4 = 1,
            // so that row gets group_icon2.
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
            holder.setText(R.id.tv_group_name, item.name)
            holder.setText(R.id.tv_user_count, "已有" + item.memberNum + "人已加入群聊")
        }
    }
}
