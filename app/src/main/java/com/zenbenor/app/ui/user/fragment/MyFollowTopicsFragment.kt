/*
 * Lists followed topics in one column, and a tap opens TopicsDetailActivity with the topic's id.
 * It reuses the collected-post row layout: MyAdapter hides the author block and shows the topic's
 * title, text, browse count and picture. getFollowList requests the FollowType taken from the
 * "type" argument, or 1 when that key is missing, at each page index.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyFollowTopicsEntity
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 我的关注 · 话题: the topics the user follows ("type" 1 = FollowType of a topic). */
class MyFollowTopicsFragment : BaseFragment() {
    val myAdapter = MyAdapter()

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = myAdapter
        activity?.let { myAdapter.setEmptyView(EmptyView(it)) }
        myAdapter.setOnItemClickListener { _, _, position ->
            activity?.let { TopicsDetailActivity.start(it, myAdapter.data[position].id) }
        }
        smart_refresh.pageWith(::getFollowList)
    }

    private fun getFollowList(pageIndex: Int) {
        loadPage("Social/GetMyFollowList",
            mapOf("AppUserId" to UserDao.userId.toInt(), "FollowType" to arguments?.getInt("type", 1)),
            pageIndex, myAdapter, smart_refresh)
    }

    class MyAdapter : BaseQuickAdapter<MyFollowTopicsEntity, BaseViewHolder>(R.layout.item_collection_topics_layout) {
        override fun convert(holder: BaseViewHolder, item: MyFollowTopicsEntity) {
            // layout_user is hidden on every bind, so rows never show author views. The title is
            // wrapped as "#title#", and a browse count of 12 reads "12次浏览".
            holder.setGone(R.id.layout_user, true)
                .setText(R.id.tv_title, "#${item.topicsTitle}#")
                .setText(R.id.tv_content, item.topicsContent)
                .setText(R.id.tv_count, "${item.topicsBrowseTimes}次浏览")
            // The single topic image is wrapped in a list for setFirstPic, so a null or empty
            // image hides iv_pic.
            holder.setFirstPic(listOfNotNull(item.topicsImg))
        }
    }
}
