/*
 * Shows one kind of search result, topics or questions, in a single paged list chosen by the
 * integer argument "type": 1 means topics and 2 means questions. Unlike the combined fragment, it
 * loads page 1 as soon as init runs. It then reloads when a SearchEvent arrives over EventBus or
 * when the user pulls to refresh or load more. Every path goes through getDataList, which reads
 * the shared searchKey and pageIndex and sends each response to the adapter that matches "type".
 * The EventBus registration is made in init and released in onDestroy.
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

class SearchFragment : BaseFragment() {
    var emptyView: EmptyView? = null
    var qaAdapter: QAAdapter? = null
    var topicsAdapter: SearchTopicsAdapter? = null
    /**
     * Replaced by each SearchEvent and sent as SearchTitle on every request, including refreshes
     * and load-more requests.
     */
    var searchKey = ""
    /**
     * Page to request next, starting at 1. Page 1 replaces the list, and later pages append to it.
     */
    var pageIndex = 1
    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    override fun init() {
        emptyView = activity?.let { EmptyView(it) }
        EventBus.getDefault().register(this)
        qaAdapter = QAAdapter()
        topicsAdapter = SearchTopicsAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // Type 1 binds the topics adapter and type 2 the question adapter; the empty view goes to
        // whichever one is shown. Any other value leaves the list with no adapter.
        if (arguments?.getInt("type", 0) == 1) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = topicsAdapter
            emptyView?.let { topicsAdapter?.setEmptyView(it) }
        } else if (arguments?.getInt("type", 0) == 2) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = qaAdapter
            emptyView?.let { qaAdapter?.setEmptyView(it) }
        }
        // The first page is requested right away, before the pull listeners are attached.
        getDataList()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes onSuccess replace the list instead of appending.
                pageIndex = 1
                getDataList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request is sent. onFail rolls it back, so if page
                // 4 fails, pageIndex returns to 3 and the next pull asks for page 4 again.
                pageIndex++
                getDataList()
            }

        })
        // This listener is attached even for type 1, but it only fires for rows of qaAdapter,
        // which is bound only when type is 2.
        qaAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean: QAListEntity = adapter.getItem(position) as QAListEntity
            activity?.let { QuestionDetailActivity.start(it, bean.id) }
        }
    }


    private fun getDataList() {
        // The same query as the combined fragment, with page size 20. SerachType is read from the
        // "type" argument each time, so the server is asked for this fragment's kind only.
        RetrofitClient.instance.invokePostBody(activity, "Social/GetSocialSearchPageList", mapOf(
            Pair("SearchTitle", searchKey),
            Pair("SerachType", arguments?.getInt("type", 0)),
            Pair("AppUserId", UserDao.userId.toInt()),
            Pair("PageIndex", pageIndex),
            Pair("PageSize", 20),
        )).subscribe(object : RecObserver<BaseResponse<List<TopicsSearchEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<TopicsSearchEntity>>?) {
                // Both spinners are stopped because refresh and load more share this callback. If
                // the view is already gone, the safe calls skip this step.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                if (t?.data != null) {
                    // Only the first element of the response list is used. Of its two lists, only
                    // the one matching "type" reaches an adapter; the other is ignored.
                    if (pageIndex == 1) {
                        if (arguments?.getInt("type", 0) == 1) {
                            topicsAdapter?.setNewInstance(t.data[0].topicsList)
                        } else if (arguments?.getInt("type", 0) == 2) {
                            qaAdapter?.setNewInstance(t.data[0].questionsList)
                        }
                    } else {
                        if (arguments?.getInt("type", 0) == 1) {
                            topicsAdapter?.addData(t.data[0].topicsList)
                        } else if (arguments?.getInt("type", 0) == 2) {
                            qaAdapter?.addData(t.data[0].questionsList)
                        }
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                // Undo the load-more increment. Page 1 is never lowered, so a failed refresh or a
                // failed first load stays on page 1.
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
     * Delivered on the main thread. Resetting to page 1 makes the results for the new key replace
     * what is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(search: SearchEvent) {
        searchKey = search.key
        pageIndex = 1
        getDataList()
    }

}
