/*
 * Lists collected posts in a single column and serves as the base for collections of other kinds.
 * A subclass overrides collectionType to change the Type sent to GetMyCollectionList, and openItem
 * to change where a tap goes; CollectionQAFragment does this with 5 and the question page.
 * MyAdapter fills item_collection_topics_layout. setFirstPic is the picture helper that the other
 * row adapters in this package share.
 */
package com.zenbenor.app.ui.user.fragment

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CollectionTopicsEntity
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 我的收藏 · 帖子: the topic posts the user collected; a tap opens the post's topic (PId). */
open class CollectionTopicsFragment : BaseFragment() {
    // collectionType is read at every request, so a subclass override applies to every page.
    open val collectionType = 4
    val myAdapter = MyAdapter()

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = myAdapter
        activity?.let { myAdapter.setEmptyView(EmptyView(it)) }
        myAdapter.setOnItemClickListener { _, _, position -> openItem(myAdapter.data[position]) }
        smart_refresh.pageWith(::getCollectionList)
    }

    open fun openItem(item: CollectionTopicsEntity) {
        activity?.let { TopicsDetailActivity.start(it, item.pId) }
    }

    private fun getCollectionList(pageIndex: Int) {
        loadPage("User/GetMyCollectionList", mapOf("AppUserId" to UserDao.userId.toInt(), "Type" to collectionType),
            pageIndex, myAdapter, smart_refresh)
    }

    class MyAdapter : BaseQuickAdapter<CollectionTopicsEntity, BaseViewHolder>(R.layout.item_collection_topics_layout) {
        override fun convert(holder: BaseViewHolder, item: CollectionTopicsEntity) {
            loadCircleImg(context, holder.getView(R.id.iv_head), item.appUserHeadImg)
            // Every "T" in the time becomes a space, so a date-T-time stamp reads with a space
            // between date and time; a null time stays null.
            holder.setText(R.id.tv_name, item.appUserName)
                .setText(R.id.tv_time, item.pubTime?.replace("T", " "))
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.answerContent)
                .setText(R.id.tv_count, "${item.likeCount}赞 · ${item.commentCount}评论 · ${item.collectionCount}收藏")
            holder.setFirstPic(item.answerImgList)
        }
    }
}

/** Shows the first of [pics] in iv_pic of item_collection_topics_layout, or hides it. */
fun BaseViewHolder.setFirstPic(pics: List<String>?) {
    // A null or empty list, or one whose entries are all empty strings, gives null here; empty
    // entries are skipped, so ["", "a.jpg"] picks "a.jpg".
    val pic = pics?.firstOrNull { it.isNotEmpty() }
    // Visibility is set on every bind, so a recycled row that showed a picture is hidden again
    // when the new item has none.
    setGone(R.id.iv_pic, pic == null)
    if (pic != null) loadImgRadius(itemView.context, getView<ImageView>(R.id.iv_pic), getPicUrl(pic), 3)
}
