/*
 * Shows one video category as a two-column staggered grid that loads page by page, with the
 * category's "type" read from the fragment's arguments. getVideoList posts pageIndex, pageSize and
 * type to "VideoCategory/Videolist". On success, page 1 replaces the adapter's list and later
 * pages are appended to it. Pull-to-refresh resets pageIndex to 1 and load-more raises it, and
 * both reuse the same request, so pageIndex is shared by the listeners, the request and its
 * callbacks. Tapping an item opens VideoListActivity with the tapped position, the current page,
 * the type and the whole loaded list.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.VideoListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.HomeVideoListAdapter
import com.zenbenor.app.ui.video.VideoListActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.MMStaggeredGridLayoutManager
import kotlinx.android.synthetic.main.common_activity_list_layout.view.*
import java.io.Serializable

class VideoChildFragment : BaseFragment() {


    var videoListAdapter: HomeVideoListAdapter? = null
    var emptyView: EmptyView? = null

    var layoutManager: MMStaggeredGridLayoutManager? = null

    /**
     * Page numbers start at 1, and page 1 is the only page that replaces the list instead of
     * appending to it.
     */
    var pageIndex = 1
    var pageSize = 20
    /**
     * Stays null when the fragment has no arguments, because init reads it through arguments?.
     */
    var type: Int? = 0


    override fun init() {
        type = arguments?.getInt("type", 0)

        videoListAdapter = HomeVideoListAdapter(activity)
        emptyView = activity?.let { EmptyView(it) }

        layoutManager = MMStaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        // GAP_HANDLING_NONE keeps the layout manager from shifting items between the two columns
        // to close gaps.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        // The non-null assertions mean init must run only after the fragment's view has been
        // created.
        view!!.recyclerView.layoutManager = layoutManager
        view!!.recyclerView.adapter = videoListAdapter

        emptyView?.let { videoListAdapter?.setEmptyView(it) }

        // The first page is requested straight away, since pageIndex starts at 1.
        getVideoList()

        view!!.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request is sent, and onFail lowers it again if the
                // request fails.
                pageIndex++
                getVideoList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getVideoList()
            }

        })

        videoListAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, VideoListActivity::class.java)
            intent?.run {
                putExtra("index", position)
                putExtra("pageIndex", pageIndex)
                putExtra("type", this@VideoChildFragment.type)
                // The activity receives every item loaded so far, not only the tapped one, so
                // position indexes into that list.
                putExtra("data", adapter.data as Serializable)
                startActivity(this)
            }
        }

    }

    private fun getVideoList() {
        RetrofitClient.getInstance()
            .invokePostBody(
                activity,
                "VideoCategory/Videolist",
                mapOf("PageIndex" to pageIndex, "PageSize" to pageSize, "Type" to type.toString())
            )
            .subscribe(object : RecObserver<BaseResponse<List<VideoListEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<VideoListEntity>>?) {
                    // Both finish calls are made because this one callback serves refresh and
                    // load-more, and either of them may be waiting.
                    view?.refreshLayout?.finishRefresh()
                    view?.refreshLayout?.finishLoadMore()
                    if (pageIndex == 1) {
                        // If the response has no data, the cast leaves null, and null is what gets
                        // passed to setNewInstance.
                        videoListAdapter?.setNewInstance(t?.data as MutableList<VideoListEntity>?)
                    } else {
                        t?.data?.let {
                            videoListAdapter?.addData(it)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.refreshLayout?.finishRefresh()
                    view?.refreshLayout?.finishLoadMore()
                    // For example, if loading page 3 fails, pageIndex goes back to 2, so the next
                    // load-more asks for page 3 again; page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }


            })
    }

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }
}
