/*
 * Shows a two-column grid of videos for the id in the fragment arguments, loaded page by page from
 * "VideoCategory/Videolist", and opens the player when an item is tapped. init builds the adapter
 * and empty view, wires up the grid and click handler, loads page 1, then hooks up load-more.
 * pageIndex is the shared state: load-more raises it before getVideoList runs, onSuccess replaces
 * the list on page 1 and appends on later pages, and onFail steps it back.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.VideoListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.VideoListAdapter
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.DecorateEmptyView

class MyVideoFragment : BaseFragment() {

    /**
     * Created in init and null before that, so every use goes through a safe call.
     */
    var videoListAdapter : VideoListAdapter ?= null
    var emptyView: DecorateEmptyView? = null
    /**
     * Page number sent as PageIndex, starting at 1; page 1 replaces the list and any higher page
     * appends to it.
     */
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.fragment_decorate_case_layout
    }

    override fun init() {
        videoListAdapter = VideoListAdapter(activity)
        // Built only when the fragment has an activity and an arguments bundle; otherwise
        // emptyView stays null and the adapter gets no empty view.
        emptyView =
            activity?.let {
                arguments?.getInt("examineState")?.let { examineState -> DecorateEmptyView(
                    it,
                    examineState,
                    arguments?.getInt("examineSessions") ?: throw NullPointerException()
                ) }
            }
        if (emptyView != null) {
            videoListAdapter?.setEmptyView(emptyView!!)
        }

        // view is non-null only after the layout has been inflated, so init must run after that
        // point.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = videoListAdapter
        // Passes the tapped item's id to the player, which reads it as videoId.
        videoListAdapter?.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                VideoPlayActivity.start(
                    it,
                    videoListAdapter?.data?.get(position)?.id
                )
            }
        }
        // The first request goes out with pageIndex 1, so its result becomes the adapter's whole
        // data set.
        getVideoList()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Raised before the request is sent; for example, a failed request for page 3
                    // sets pageIndex back to 2.
                    pageIndex++
                    getVideoList()
                }
            })
    }

    private fun getVideoList() {
        RetrofitClient.getInstance()
            .invokePostBody(
                activity,
                "VideoCategory/Videolist",
                mapOf(
                    "PageIndex" to pageIndex,
                    "PageSize" to 20,
                    "GsId" to arguments?.getInt("id")
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<VideoListEntity>>>(
                activity,
                false,
                false
            ) {
                override fun onSuccess(t: BaseResponse<List<VideoListEntity>>?) {
                    // An answer that arrives after the view is gone is dropped.
                    val root = view ?: return
                    root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    if (pageIndex == 1) {
                        // Casts the response list, which may be null, to the mutable list type
                        // that setNewInstance takes.
                        videoListAdapter?.setNewInstance(t?.data as MutableList<VideoListEntity>?)
                    } else {
                        // Later pages are appended, and a null data field adds nothing, though the
                        // load-more spinner has already been stopped above.
                        t?.data?.let { videoListAdapter?.addData(it) }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // A failed load-more steps the page back so the next one asks for it again.
                    if (pageIndex > 1) pageIndex--
                    val root = view ?: return
                    root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    showCenterToast(msg)
                }
            })
    }
}
