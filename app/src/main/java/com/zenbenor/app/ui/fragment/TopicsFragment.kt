/*
 * Lists hot topics in a single vertical column, fetched 20 at a time from
 * Social/GetHotTopicsPageList and filtered by cityId. init builds the adapter and click handler,
 * attaches the RecyclerView, requests page 1, then installs the refresh/load-more listener.
 * pegeIndex is shared between that listener and the request callbacks. Refresh sets it to 1,
 * load-more increments it, and a failed load-more decrements it. A non-empty reply replaces the
 * rows on page 1 and appends them otherwise.
 */
package com.zenbenor.app.ui.fragment

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.MoreTopicsListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showBottomToast

class TopicsFragment : BaseFragment() {


    var myAdapter: MyAdapter? = null
    private var pegeIndex: Int = 1
    /**
     * Sent as CityId. It starts at 0, and nothing in this class assigns it afterwards.
     */
    private var cityId: Int? = 0
    private var mScrollY = 0

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    override fun init() {
        myAdapter = MyAdapter()
        // Click handling is set before the adapter is attached, so it applies from the first bind.
        myAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item: MoreTopicsListBean = adapter.data[position] as MoreTopicsListBean
            // Opens the detail screen by topic id only while the fragment is attached, since start
            // needs the activity.
            activity?.let { TopicsDetailActivity.start(it, item.id) };

        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = myAdapter
        }

        // The first request goes out before the listener is set. Its callbacks still stop the
        // refresh layout through their own view lookup.
        getMoreTopics()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pegeIndex+=1
                getMoreTopics()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pegeIndex = 1
                getMoreTopics()
            }

        })
    }


    private fun getMoreTopics() {
        // pegeIndex is read when the map is built, so it carries the value the listener just set.
        val paramsMap = mapOf("CityId" to cityId, "PageIndex" to pegeIndex, "PageSize" to 20)
        RetrofitClient.getInstance().invokePostBody(
            activity, "Social/GetHotTopicsPageList", paramsMap
        )
            .subscribe(object : RecObserver<BaseResponse<List<MoreTopicsListBean>>>(
                activity, false, false
            ) {
                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    // For example, load-more moves 2 to 3, the call fails, and it returns to 2 so
                    // the next load-more retries 3. A failed refresh stays at 1.
                    if (pegeIndex > 1) pegeIndex--
                    showBottomToast(msg)
                }

                override fun onSuccess(t: BaseResponse<List<MoreTopicsListBean>>?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()

                    // Both null and empty data skip the update. An empty page 1 after a refresh
                    // keeps the old rows, and an empty later page keeps the incremented pegeIndex.
                    if (!t?.data.isNullOrEmpty()) {
                        if (pegeIndex == 1) {
                            myAdapter?.setNewInstance(t?.data!! as MutableList<MoreTopicsListBean>)
                        } else {
                            myAdapter?.addData(t?.data!!)
                        }
                    }
                }

            })
    }

    class MyAdapter :
        BaseQuickAdapter<MoreTopicsListBean, BaseViewHolder>(R.layout.item_moretopics_layout) {


        override fun convert(holder: BaseViewHolder, item: MoreTopicsListBean) {

            val imgTopItem = holder.getView<ImageView>(R.id.iv_top_item)
            holder.setText(R.id.tv_name, item.topicsTitle)
            // The topic image is loaded with no corner rounding, unlike the grid items elsewhere.
            loadImg(context, imgTopItem, getPicUrl(item.topicsImg))

        }
    }
}
