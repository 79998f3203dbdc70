/*
 * Lists the questions the user answered, one row per question in the collected-post layout, and a
 * tap opens QuestionDetailActivity with the question's id. getAnswerList asks GetMyPublishList for
 * Type 3 at each page index. MyAdapter builds each row from the question and its answerList.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.PublishAnswerEntity
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 我的发布 · 回答: the questions the user answered, each with the user's answers. */
class MyPublishAnswerFragment : BaseFragment() {
    val myAdapter = MyAdapter()

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = myAdapter
        activity?.let { myAdapter.setEmptyView(EmptyView(it)) }
        myAdapter.setOnItemClickListener { _, _, position ->
            activity?.let { QuestionDetailActivity.start(it, myAdapter.data[position].id) }
        }
        smart_refresh.pageWith(::getAnswerList)
    }

    private fun getAnswerList(pageIndex: Int) {
        loadPage("Social/GetMyPublishList", mapOf("AppUserId" to UserDao.userId.toInt(), "Type" to 3),
            pageIndex, myAdapter, smart_refresh)
    }

    class MyAdapter : BaseQuickAdapter<PublishAnswerEntity, BaseViewHolder>(R.layout.item_collection_topics_layout) {
        override fun convert(holder: BaseViewHolder, item: PublishAnswerEntity) {
            // Only the first answer supplies the avatar, name, time and picture. With a null or
            // empty answerList these stay null and the picture slot is hidden.
            val answer = item.answerList?.firstOrNull()
            loadCircleImg(context, holder.getView(R.id.iv_head), answer?.appUserHeadImg)
            holder.setText(R.id.tv_name, answer?.appUserName)
                .setText(R.id.tv_time, answer?.addTime?.replace("T", " "))
                .setText(R.id.tv_title, item.questionsTitle)
                .setText(R.id.tv_content, item.answerList?.joinToString("\n") { it.answerContent ?: "" })
                .setText(R.id.tv_count, "${item.questionsAnswerTimes}回答")
            holder.setFirstPic(answer?.answerImgList)
        }
    }
}
