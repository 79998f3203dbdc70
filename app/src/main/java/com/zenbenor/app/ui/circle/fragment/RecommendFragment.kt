/*
 * Lists questions in pages, recommended or newest depending on queryType, and opens the question
 * detail on a tap. getQAList is handed to the refresh layout's pageWith as the page loader and
 * passes the adapter and layout on to loadPage with the query body.
 */
package com.zenbenor.app.ui.circle.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.QAAdapter
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/**
 * 推荐 questions. NewFragment shows the newest ones: the same list with QuseryType 1, as the
 * topic posts are split by TopicsPageListFragment.
 */
open class RecommendFragment : BaseFragment() {
    // Subclasses override this; it is read only when a page is requested, after construction, so
    // the overriding value is already in place.
    open val queryType = 0
    val qaAdapter = QAAdapter()

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = qaAdapter
        activity?.let { qaAdapter.setEmptyView(EmptyView(it)) }
        // The tapped question's id opens QuestionDetailActivity; nothing happens once the fragment
        // has lost its activity.
        qaAdapter.setOnItemClickListener { adapter, _, position ->
            activity?.let { QuestionDetailActivity.start(it, (adapter.getItem(position) as QAListEntity).id) }
        }
        smart_refresh.pageWith(::getQAList)
    }

    private fun getQAList(pageIndex: Int) {
        loadPage(
            "Social/GetQuestionsPageList",
            mapOf("QuseryType" to queryType, "AppUserId" to UserDao.userId.toInt()),
            pageIndex, qaAdapter, smart_refresh
        )
    }
}
