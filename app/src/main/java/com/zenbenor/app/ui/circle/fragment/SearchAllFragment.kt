/*
 * Shows search results as two lists, topics and questions, both filled from one paged request to
 * the social search endpoint. A search starts when a SearchEvent arrives over EventBus, or when
 * the user pulls to refresh or load more; init fetches nothing itself. Every path goes through
 * getDataList, which shares pageIndex and searchKey with the listeners and the event handler. The
 * EventBus registration is made in init and released in onDestroy.
 */
package com.zenbenor.app.ui.circle.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.entity.TopicsSearchEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.SearchEvent
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.QAAdapter
import com.zenbenor.app.ui.circle.adapter.SearchTopicsAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchAllFragment : BaseFragment() {
    var emptyView: EmptyView? = null
    var qaAdapter: QAAdapter? = null
    var qaType: Int = 0
    var topicsAdapter: SearchTopicsAdapter? = null
    /**
     * Page to request next, starting at 1. A value of 1 makes the response replace both lists; any
     * higher value appends to them.
     */
    var pageIndex = 1
    var searchKey = ""
    var cityId: Int = 0
    override fun setLayoutId(): Int {
        return R.layout.fragment_search_topics_all_layout
    }

    override fun init() {
        emptyView = activity?.let { EmptyView(it) }
        EventBus.getDefault().register(this)
        qaAdapter = QAAdapter()
        topicsAdapter = SearchTopicsAdapter()
        // Only the question list gets the empty view, so an empty topics list shows no
        // placeholder.
        emptyView?.let { qaAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView_topics).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_topics).adapter = topicsAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_qa).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_qa).adapter = qaAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes onSuccess replace the lists instead of appending.
                pageIndex = 1
                getDataList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request is sent. onFail undoes this, so if loading
                // page 3 fails, pageIndex returns to 2 and the next pull asks for page 3 again.
                pageIndex++
                getDataList()
            }

        })
        // Each row is cast to QAListEntity and opens the question detail screen with its id.
        // Nothing opens while the fragment has no activity.
        qaAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean: QAListEntity = adapter.getItem(position) as QAListEntity
            activity?.let { QuestionDetailActivity.start(it, bean.id) }
        }
    }


    private fun getDataList() {
        // Posts the key, the "type" argument (0 if absent), the user id and a fixed page size of
        // 20. One response carries both the topics and the questions.
        RetrofitClient.instance.invokePostBody(activity, "Social/GetSocialSearchPageList", mapOf(
            Pair("SearchTitle", searchKey),
            Pair("SerachType", arguments?.getInt("type", 0)),
            Pair("AppUserId", UserDao.userId.toInt()),
            Pair("PageIndex", pageIndex),
            Pair("PageSize", 20),
        )).subscribe(object : RecObserver<BaseResponse<List<TopicsSearchEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<TopicsSearchEntity>>?) {
                // Both spinners are stopped because this one method serves refresh and load more.
                // The view is null if the response arrives after the view is gone, and the safe
                // calls then skip this step.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                if (t?.data != null) {
                    if (pageIndex == 1) {
                        // Only the first element of the response list is read; it holds both the
                        // topics list and the questions list.
                        topicsAdapter?.setNewInstance(t.data[0].topicsList)
                        qaAdapter?.setNewInstance(t.data[0].questionsList)
                    } else {
                        topicsAdapter?.addData(t.data[0].topicsList)
                        qaAdapter?.addData(t.data[0].questionsList)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                // Undo the load-more increment. Page 1 is never lowered, so a failed refresh stays
                // on page 1.
                if (pageIndex > 1) pageIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                msg.showBottomToast()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the adapters can be updated directly. A new key restarts at
     * page 1, so the new results replace the old ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(search: SearchEvent) {
        searchKey = search.key
        pageIndex = 1
        getDataList()
    }

}
