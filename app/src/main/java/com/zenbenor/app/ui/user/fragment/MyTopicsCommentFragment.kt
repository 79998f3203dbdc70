/*
 * Lists the user's comments in one column with no tap action, reusing the collected-post row
 * layout with the avatar and picture hidden. getCommentList asks GetMyCommentList for the Type in
 * the "type" argument at each page index. MyAdapter shows each comment together with the text it
 * replied to.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyCommentEntity
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 我的评论: the user's comments, "type" 1 on topic posts, 2 in Q&A; each with what it answered. */
class MyTopicsCommentFragment : BaseFragment() {
    val myAdapter = MyAdapter()

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = myAdapter
        activity?.let { myAdapter.setEmptyView(EmptyView(it)) }
        smart_refresh.pageWith(::getCommentList)
    }

    private fun getCommentList(pageIndex: Int) {
        // Type falls back to 1 when "type" is missing, but it is null when the fragment has no
        // arguments at all.
        loadPage("Social/GetMyCommentList",
            mapOf("AppUserId" to UserDao.userId.toInt(), "Type" to arguments?.getInt("type", 1)),
            pageIndex, myAdapter, smart_refresh)
    }

    class MyAdapter : BaseQuickAdapter<MyCommentEntity, BaseViewHolder>(R.layout.item_collection_topics_layout) {
        override fun convert(holder: BaseViewHolder, item: MyCommentEntity) {
            // iv_head and iv_pic are hidden on every bind. The count slot holds the replied-to
            // text as "原文：…", and that text is empty when perContent is null.
            holder.setGone(R.id.iv_head, true)
                .setGone(R.id.iv_pic, true)
                .setText(R.id.tv_name, item.appUserName)
                .setText(R.id.tv_time, item.addTime?.replace("T", " "))
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.comContent)
                .setText(R.id.tv_count, "原文：${item.perContent ?: ""}")
        }
    }
}
