/*
 * Shows one category of decoration articles as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen when an item is tapped. init sets up the list and its click handling,
 * loads the first page, and then attaches the refresh listener. pageIndex is shared state: the
 * listeners change it before each request, and the result callbacks read it or roll it back.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.DecoreationListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.adapter.LearningDecorationAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class LearningDecorationChildFragment : BaseFragment() {

    var adapter: LearningDecorationAdapter? = null
    /**
     * This is the page number sent as PageIndex. Page 1 replaces the list, and any later page is
     * appended to it.
     */
    var pageIndex = 1
    var emptyView: EmptyView? = null
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(activity)
        adapter = LearningDecorationAdapter(activity)
        emptyView = activity?.let { EmptyView(it) }
        // The empty view is attached only when an activity exists to build it from.
        emptyView?.let { (adapter)?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        adapter?.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position indexes the adapter's current data, which getDecorationList fills
                // with DecoreationListEntity items.
                var item :DecoreationListEntity= adapter.data.get(position) as DecoreationListEntity
                startActivity(Intent(activity,LearnDecorationDetailActivity::class.java).putExtra("id",item.newsid))

            }
        })
        getDecorationList()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // It is incremented before the request so the next page is fetched, for example
                // going from 2 to 3.
                pageIndex++
                getDecorationList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex=1
                getDecorationList()
            }

        })
    }

    private fun getDecorationList(){
        // The category id comes from the "type" string argument set by the parent, parsed to Int.
        // The page size is fixed at 20.
        RetrofitClient.getInstance().invokePostBody(activity,"Zsnews/GetZsnewsTypeList", mapOf(
            Pair("newstypeid", arguments?.getString("type")?.toInt()),
            Pair("PageIndex",pageIndex),
            Pair("PageSize",20)
        ))
            .subscribe(object : RecObserver<BaseResponse<List<DecoreationListEntity>>>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<DecoreationListEntity>>?) {
                    // Both indicators are finished because one callback serves both refresh and
                    // load-more. view may be null if the response arrives after the view is gone.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    if(t?.data==null){
                        return
                    }
                    if(pageIndex==1){
                        adapter?.setNewInstance(t?.data as MutableList<DecoreationListEntity>?)
                    }else{
                        adapter?.addData(t.data)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // This undoes the increment from onLoadMore, so a failure on page 3 sets
                    // pageIndex back to 2 and the next load-more asks for page 3 again. Page 1 is
                    // never lowered.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }

            })
    }

}
