/*
 * Lists the group chats for one city and routes a tapped row either to joining the group or into
 * its conversation. Callers open the screen through start, which passes the city as the "cityId"
 * extra. init reads that extra and fetches the list once from Social/GetCityGroupList with the
 * city and user id. There is no paging or refresh, and a failed request leaves the list as it was.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.HotGroupListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.adapter.GroupChatAdapter
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.widget.TitleBarView

class LocalGroupChatActivity : BaseActivity() {

    var groupAdapter: GroupChatAdapter? = null

    /**
     * Falls back to 0 when the starting intent carries no "cityId" extra.
     */
    var cityId: Int = 0 //城市ID

    companion object {
        /**
         * Packs cityId into the intent that init reads back under the same "cityId" key.
         */
        fun start(context: Context, cityId: Int) {
            val starter = Intent(context, LocalGroupChatActivity::class.java)
            starter.putExtra("cityId", cityId)
            context.startActivity(starter)
        }
    }

    override fun init() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.fitsSystemWindows(true)
        bar.statusBarColor(R.color.colorWhite)
        bar.init()
        findViewById<TitleBarView>(R.id.title_bar)
            .setTitle("本地群聊")
        groupAdapter = GroupChatAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = groupAdapter
        // Must be read before getDataList, which sends it as CityId.
        cityId = intent.getIntExtra("cityId", 0)
        getDataList()

        groupAdapter?.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.data[position] as HotGroupListEntity
            // Only an isJoinGroup of 0 opens AddGroupActivity with the whole entity. Any other
            // value opens the group conversation by imGroupId and name.
            if (entity.isJoinGroup == 0) {
                AddGroupActivity.start(this, entity)
            } else {
                ChatActivity.startGroupConversation(this, entity.imGroupId, entity.name)
            }
        }
    }

    private fun getDataList() {
        val hashMap = mapOf(
            "CityId" to cityId,
            "AppUserId" to UserDao.userId.toInt()
        )
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "Social/GetCityGroupList", hashMap)
            .subscribe(object :
                RecObserver<BaseResponse<List<HotGroupListEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<HotGroupListEntity>>?) {
                    val data = t?.data
                    if (null != data) {
                        // Replaces the whole list with the response. A response without data
                        // leaves the current rows in place.
                        groupAdapter?.setNewInstance(data as MutableList<HotGroupListEntity>)
                    }
                }

                // Failures are ignored: no message is shown and the list keeps its current
                // contents.
                override fun onFail(msg: String, code: Int) {

                }
            })
    }


    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

}
