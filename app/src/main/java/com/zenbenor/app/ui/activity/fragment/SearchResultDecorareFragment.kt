/*
 * Paged article search results in a two-column staggered grid. smart_refresh is bound through
 * pageWith to getArticleList, which takes a page index, and loadPage posts the search and fills
 * the adapter. Tapping a card opens LearnDecorationDetailActivity with the row's id.
 */
package com.zenbenor.app.ui.activity.fragment

import android.content.Intent
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.adapter.RecommendAdapter
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 学装修 results for the "content" search text (App/HomeSearchList, TypeId 3): articles. */
class SearchResultDecorareFragment : BaseFragment() {
    // Kept in a field so getArticleList can reach the adapter; it stays null until init runs, and
    // while it is null no request is made.
    var myAdapter: RecommendAdapter? = null

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        val adapter = RecommendAdapter(activity)
        myAdapter = adapter
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        activity?.let { adapter.setEmptyView(EmptyView(it)) }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(activity, LearnDecorationDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        smart_refresh.pageWith(::getArticleList)
    }

    private fun getArticleList(pageIndex: Int) {
        myAdapter?.let {
            // A missing content argument is sent as a null Content value.
            loadPage("App/HomeSearchList", mapOf("Content" to arguments?.getString("content"), "TypeId" to 3),
                pageIndex, it, smart_refresh)
        }
    }
}
