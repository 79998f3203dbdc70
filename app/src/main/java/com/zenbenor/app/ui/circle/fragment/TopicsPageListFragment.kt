/*
 * Shows a paged list of topic discussions in a RecyclerView wrapped in a SmartRefreshLayout. init
 * reads the topic id and query type from the arguments, attaches the adapter, loads the first page
 * and installs pull-to-refresh and load-more listeners. Both listeners only adjust pageIndex and
 * then call getTopicsPageList, which posts 20 items per page. Its callback reads the same
 * pageIndex to decide whether to replace or append, and stops both loading animations whatever the
 * outcome.
 */
package com.zenbenor.app.ui.circle.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TopicsDiscussEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.adapter.TopicsDiscussAdapter
import com.zenbenor.app.widget.EmptyView

class TopicsPageListFragment : BaseFragment() {

    /**
     * One-based page number shared by the listeners and the response callbacks: refresh resets it
     * to 1, load-more raises it, and a failure lowers it.
     */
    var pageIndex: Int = 1

    /**
     * Stays 0 when no arguments are passed; it is sent as TopicsId.
     */
    var topicsId: Int = 0

    /**
     * Sent as QuseryType; also 0 without arguments.
     */
    var type: Int = 0

    var emptyView: EmptyView? = null
    var myAdapter: TopicsDiscussAdapter? = null

    override fun init() {

        if(arguments != null){
            topicsId = requireArguments().getInt("topicsId")
            type = requireArguments().getInt("type")
        }
        // Null when the fragment has no activity, in which case the adapter gets no empty view.
        emptyView = activity?.let { EmptyView(it) }
        myAdapter = TopicsDiscussAdapter()
        if(emptyView != null && myAdapter != null){
            myAdapter!!.setEmptyView(emptyView!!)
        }

        // requireView throws IllegalStateException if init runs before the fragment's view exists.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        // The first load runs with pageIndex 1, before the listeners are attached.
        getTopicsPageList()

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The index is raised before the request so that the next page is the one fetched,
                // and stepped back if that request fails.
                pageIndex ++
                getTopicsPageList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to 1 so the success branch replaces the list instead of appending to the
                // old pages.
                pageIndex = 1
                getTopicsPageList()
            }
        })
    }

    private fun getTopicsPageList() {
        RetrofitClient.getInstance().invokePostBody(activity, "Social/GetTopicsDiscussPageList",mapOf(
            "TopicsId" to topicsId,
            "QuseryType" to type,
            "AppUserId" to UserDao.userId.toInt(),
            "PageIndex" to pageIndex,
            "PageSize" to 20
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<TopicsDiscussEntity>>>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<TopicsDiscussEntity>>?) {
                    // The safe calls skip UI work if the view is gone when the response arrives.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    if(t?.data != null){
                        // Page 1 replaces the list; for example, after two load-mores pageIndex is
                        // 3 and those 20 items are appended.
                        if(pageIndex == 1){
                            myAdapter?.setNewInstance(t.data as MutableList<TopicsDiscussEntity>)
                        }else{
                            myAdapter?.addData(t.data)
                        }
                    }
                }
                override fun onFail(msg: String, code: Int) {
                    // A failed load-more from 2 to 3 steps back to 2, while a failed refresh stays
                    // at 1.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                }

            })
    }

    /**
     * This layout must contain the recyclerView and smart_refresh ids that init and the callbacks
     * look up.
     */
    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }
}
