/*
 * Shows collected cases in a two-column staggered grid of RecommendAdapter cards, and a tap opens
 * CasePicActivity with the tapped card's id. init builds the adapter, stores it in myAdapter and
 * then hands getCollectionList to pageWith. getCollectionList sends Type 2 with the user id and
 * the page index to loadPage for that adapter.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent
import com.zenbenor.app.ui.decorate.activity.CasePicActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.RecommendAdapter
import com.zenbenor.app.ui.fragment.loadPage
import com.zenbenor.app.ui.fragment.pageWith
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.*

/** 我的收藏 · 案例: the cases the user collected. */
class CollectionCaseFragment : BaseFragment() {
    // This is null until init runs, and getCollectionList does nothing while it is null.
    var myAdapter: RecommendAdapter? = null

    override fun setLayoutId() = R.layout.common_list_fragment

    override fun init() {
        val adapter = RecommendAdapter(activity)
        myAdapter = adapter
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        // When the fragment has no activity, this step is skipped and the list gets no empty view.
        activity?.let { adapter.setEmptyView(EmptyView(it)) }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(activity, CasePicActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        smart_refresh.pageWith(::getCollectionList)
    }

    private fun getCollectionList(pageIndex: Int) {
        myAdapter?.let {
            loadPage("User/GetMyCollectionList", mapOf("AppUserId" to UserDao.userId.toInt(), "Type" to 2),
                pageIndex, it, smart_refresh)
        }
    }
}
