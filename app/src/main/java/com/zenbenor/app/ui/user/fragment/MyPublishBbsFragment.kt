/*
 * Lists the user's own posts in one column with the collected-post row layout, and a tap opens
 * TopicsDetailActivity. getBbsList asks GetMyPublishList for Type 1; the question and answer tabs
 * call the same endpoint with 2 and 3. MyAdapter shows the author, time, topic, post text, counts
 * and first picture.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyPublishTopicsEntity
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 我的发布 · 帖子: the user's posts; a tap opens the post's topic. */
class MyPublishBbsFragment : BaseFragment() {
    val myAdapter = MyAdapter()

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = myAdapter
        activity?.let { myAdapter.setEmptyView(EmptyView(it)) }
        // The topic page is opened with topicsId rather than the post's own id, so a tap lands on
        // the topic the post belongs to.
        myAdapter.setOnItemClickListener { _, _, position ->
            activity?.let { TopicsDetailActivity.start(it, myAdapter.data[position].topicsId) }
        }
        smart_refresh.pageWith(::getBbsList)
    }

    private fun getBbsList(pageIndex: Int) {
        loadPage("Social/GetMyPublishList", mapOf("AppUserId" to UserDao.userId.toInt(), "Type" to 1),
            pageIndex, myAdapter, smart_refresh)
    }

    class MyAdapter : BaseQuickAdapter<MyPublishTopicsEntity, BaseViewHolder>(R.layout.item_collection_topics_layout) {
        override fun convert(holder: BaseViewHolder, item: MyPublishTopicsEntity) {
            loadCircleImg(context, holder.getView(R.id.iv_head), item.appUserHeadImg)
            // The time swaps "T" for a space and the topic title is wrapped as "#title#". Counts
            // of 5, 2 and 1 read "5赞 · 2评论 · 1收藏".
            holder.setText(R.id.tv_name, item.appUserName)
                .setText(R.id.tv_time, item.pubTime?.replace("T", " "))
                .setText(R.id.tv_title, "#${item.topicsTitle}#")
                .setText(R.id.tv_content, item.discussContent)
                .setText(R.id.tv_count, "${item.likeCount}赞 · ${item.commentCount}评论 · ${item.collectionCount}收藏")
            holder.setFirstPic(item.discussImgList)
        }
    }
}
