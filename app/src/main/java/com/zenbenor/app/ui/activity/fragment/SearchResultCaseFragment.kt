/*
 * Lists search results of one kind as a two-column paged grid and opens the case picture screen
 * for a tapped item. The query comes from the fragment arguments under content, and each request
 * asks for page pageIndex with 20 rows per page. Pull-to-refresh resets pageIndex to 1 and
 * load-more raises it. A single callback then reads that field to choose between replacing and
 * appending, so pageIndex must be set before getCaseList is called.
 */
package com.zenbenor.app.ui.activity.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.RecommendEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.decorate.activity.CasePicActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.widget.EmptyView

class SearchResultCaseFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    /**
     * One-based page number shared by the gestures and the response handler. After two load-mores
     * it is 3, which asks for rows 41 to 60.
     */
    var pageIndex = 1

    var myAdapter: MyAdapter? = null
    var emptyView: EmptyView? = null

    override fun init() {
        myAdapter = MyAdapter()
        // Null when the fragment has no activity, and in that case no empty view is set below.
        emptyView = activity?.let { EmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        if (emptyView != null && myAdapter != null) {
            // The adapter shows this view in place of rows while its data is empty, for example
            // when the first page comes back with no items.
            myAdapter!!.setEmptyView(emptyView!!)
        }

        // The first page loads straight away, before the refresh listener is attached, so this
        // request does not come from a gesture.
        getCaseList()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so getCaseList sends the next page
                // number.
                pageIndex++
                getCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCaseList()
            }

        })

        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val result = adapter.data[position] as RecommendEntity
                // Only the item's id is handed to CasePicActivity, under the key id.
                startActivity(Intent(activity, CasePicActivity::class.java)
                        .putExtra("id", result.id))
            }

        })
    }

    private fun getCaseList() {
        RetrofitClient.getInstance().invokePostBody(activity, "App/HomeSearchList"
                , mapOf("Content" to arguments?.getString("content")
                , "TypeId" to 2
                , "PageIndex" to pageIndex
                , "PageSize" to 20)).subscribe(object : RecObserver<BaseResponse<List<RecommendEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<RecommendEntity>>?) {
                // Both indicators are stopped whichever gesture started the request, since one
                // callback serves refresh and load-more. The view is gone if the user has left.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                if (t?.data != null) {
                    // Page 1 replaces the list, so a refresh drops the old rows, and any later
                    // page is appended after them. When data is null, both the list and pageIndex
                    // stay as they are.
                    if (pageIndex == 1) {
                        myAdapter?.setNewInstance(t.data as MutableList<RecommendEntity>)
                    } else {
                        myAdapter?.addData(t.data)
                    }
                }

            }

            override fun onFail(msg: String, code: Int) {
                // On failure the indicators are also stopped, so a failed request never leaves the
                // spinner running. A failed load-more steps the page back so it is asked again.
                if (pageIndex > 1) pageIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                msg.showCenterToast()
            }
        })
    }

    class MyAdapter : BaseQuickAdapter<RecommendEntity, BaseViewHolder>(R.layout.item_case_layout) {
        override fun convert(helper: BaseViewHolder, item: RecommendEntity) {
            val imageView = helper.getView<ImageView>(R.id.iv_Image)
            helper.setText(R.id.tv_Title, item.title)
            // The stored imgUrl goes through getPicUrl before it is loaded into the row's image
            // view.
            loadImgRadius(context, imageView, getPicUrl(item.imgUrl), 3)
        }

    }
}
