/*
 * Shows a two-column grid of videos for the id in the fragment arguments, using the shared
 * VideoListAdapter, and starts VideoPlayActivity for a tapped video. The click listener is
 * registered before page 1 is requested, and load-more advances pageIndex and refetches. Page 1
 * always replaces the rows with whatever data the response carries, later pages append, and a
 * failure steps pageIndex back.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.fragment_decorate_case_layout.view.*

class VideoFragment :BaseFragment(){
    var videoListAdapter:VideoListAdapter?=null
    var pageIndex=1
    var emptyView:EmptyView?=null
    override fun init() {
        videoListAdapter= VideoListAdapter(activity)
        emptyView=activity?.let { EmptyView(it) }
        emptyView?.let { videoListAdapter?.setEmptyView(it) }
        requireView().recyclerView.layoutManager=GridLayoutManager(activity,2)
        requireView().recyclerView.adapter=videoListAdapter

        videoListAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                activity?.let {
                    VideoPlayActivity.start(
                        it,
                        videoListAdapter?.data?.get(position)?.id
                    )
                }
            }

        })

        getVideoList()

        requireView().refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getVideoList()
            }

        })
    }

    private fun getVideoList(){
        // GsId is sent as a nullable Int, not a string: 0 when the arguments lack "id", null when
        // there are no arguments.
        RetrofitClient.getInstance().invokePostBody(activity,
            "VideoCategory/Videolist", mapOf(
                "PageIndex" to pageIndex,
                "PageSize" to 20,
                "GsId" to arguments?.getInt("id")
            ))
            .subscribe(object :RecObserver<BaseResponse<List<VideoListEntity>>>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<VideoListEntity>>?) {
                    view?.refreshLayout?.finishLoadMore()
                    // Page 1 is set from the response without an emptiness check, so an empty or
                    // null data list is handed to setNewInstance as is; later pages append only
                    // non-null data.
                    if(pageIndex == 1){
                        videoListAdapter?.setNewInstance(t?.data as MutableList<VideoListEntity>?)
                    }else{
                        t?.data?.let { videoListAdapter?.addData(it) }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.refreshLayout?.finishLoadMore()
                    // A failing page 2 returns pageIndex to 1, so the next load-more requests page
                    // 2 again.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }

            })
    }


    override fun setLayoutId(): Int=R.layout.fragment_decorate_case_layout
}
