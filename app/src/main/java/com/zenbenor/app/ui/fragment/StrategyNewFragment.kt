/*
 * Shows content items in a two-column staggered grid, fetched 20 at a time from the
 * Zsnews/GetZsnewsAppContentPageList POST endpoint. init wires the refresh/load-more listener, the
 * item click and the RecyclerView, then requests page 1. The listener and the request callbacks
 * share pageIndex. Refresh resets it, load-more advances it, and a failed load-more steps it back.
 * A reply replaces the rows on page 1 and appends them on any later page.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewContentBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

class StrategyNewFragment : BaseFragment() {

    var listAdapter: MyAdapter = MyAdapter()
    var emptyView: EmptyView? = null
    /**
     * Page to request next, 1-based. Page 1 is the only value that makes a reply replace the list
     * rather than extend it.
     */
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    override fun init() {
        // activity is null when the fragment is detached; in that case no empty view is created
        // and the adapter keeps none.
        emptyView = activity?.let { EmptyView(it) }
        if (emptyView != null) {
            listAdapter.setEmptyView(emptyView!!)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advanced before the request is sent. If the request fails, onFail steps it
                    // back. For example, 2 becomes 3, the request fails, it returns to 2, and the
                    // next load-more asks for 3 again.
                    pageIndex += 1
                    getStrategyList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getStrategyList()
                }

            })

        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item: NewContentBean = adapter.data[position] as NewContentBean
            startActivity(
                Intent(
                    activity,
                    LearnDecorationDetailActivity::class.java
                ).putExtra(
                    "id",
                    item.newsId
                )
            )
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = listAdapter
        }
        // Called last so the adapter is already attached when the first page arrives.
        getStrategyList()
    }

    private fun getStrategyList() {
        // AppShowType is sent as the fixed value 1. PageIndex is read here, so it carries the
        // increment or reset the listener just made.
        val map = mapOf("AppShowType" to 1, "PageIndex" to pageIndex, "PageSize" to 20)
        RetrofitClient.getInstance()
            .invokePostBody(
                activity,
                "Zsnews/GetZsnewsAppContentPageList",
                map
            )
            .subscribe(object : RecObserver<BaseResponse<List<NewContentBean>>>(activity, false, false) {
                override fun onFail(msg: String, code: Int) {
                    // view is null once the fragment's view is destroyed, so the spinners are
                    // stopped only while it exists. Both finish calls run because either gesture
                    // may have started the request.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishRefresh()
                    // Only load-more increments are undone; a failed refresh leaves pageIndex at
                    // 1.
                    if (pageIndex > 1) pageIndex--
                    showBottomToast(msg)
                }

                override fun onSuccess(t: BaseResponse<List<NewContentBean>>?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishRefresh()
                    // A null data field leaves the rows untouched. An empty, non-null list on page
                    // 1 still replaces the old rows with nothing.
                    if (t?.data != null) {
                        if (pageIndex == 1) {
                            listAdapter.setNewInstance(t.data!! as MutableList<NewContentBean>?)
                        } else {
                            listAdapter.addData(t.data!!)
                        }
                    }
                }
            })

    }

    class MyAdapter :
        BaseQuickAdapter<NewContentBean, BaseViewHolder>(R.layout.item_strategy_recommend_layout) {

        override fun convert(helper: BaseViewHolder, item: NewContentBean) {
            val covorImgView = helper.getView<ImageView>(R.id.iv_Image)
            helper.setText(R.id.tv_title, item.newsTitle)
            // The cover corners are rounded with radius 3, while the avatar below uses 0.
            loadImgRadius(context, covorImgView, getPicUrl(item.coverImg), 3)

            val headView = helper.getView<ImageView>(R.id.iv_head)
            // The avatar is loaded only when a URL is present; otherwise the view keeps whatever
            // it already shows.
            if (!TextUtils.isEmpty(item.authorImg)) {
                loadImgRadius(context, headView, getPicUrl(item.authorImg), 0)
            }

            if (TextUtils.isEmpty(item.author)) {
                helper.setText(R.id.tv_auther, "-- --")
            } else {
                helper.setText(R.id.tv_auther, item.author)
            }
            // Concatenation turns easyLike into a String, whatever its type, so setText receives
            // text and not an Int that could be read as a string resource id.
            helper.setText(R.id.tv_like, "" + item.easyLike)
        }

    }

}
