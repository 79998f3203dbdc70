/*
 * Lists followed questions with QAAdapter in one column, and a tap opens QuestionDetailActivity
 * with that question's id. init hands getFollowList to pageWith. getFollowList sends the user id,
 * the FollowType and the page index to loadPage for qaAdapter.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.QAAdapter
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 我的关注 · 问答: the questions the user follows ("type" 2 = FollowType of a question). */
class MyFollowQAFragment : BaseFragment() {
    val qaAdapter = QAAdapter()

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = qaAdapter
        activity?.let { qaAdapter.setEmptyView(EmptyView(it)) }
        qaAdapter.setOnItemClickListener { _, _, position ->
            activity?.let { QuestionDetailActivity.start(it, qaAdapter.data[position].id) }
        }
        smart_refresh.pageWith(::getFollowList)
    }

    private fun getFollowList(pageIndex: Int) {
        // FollowType falls back to 2 when the arguments lack "type". When the fragment has no
        // arguments at all it is null, because the safe call skips getInt.
        loadPage("Social/GetMyFollowList",
            mapOf("AppUserId" to UserDao.userId.toInt(), "FollowType" to arguments?.getInt("type", 2)),
            pageIndex, qaAdapter, smart_refresh)
    }
}
