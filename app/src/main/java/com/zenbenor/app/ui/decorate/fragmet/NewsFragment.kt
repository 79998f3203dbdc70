/*
 * Shows a paged list of news entries for the id in the fragment arguments and opens a detail
 * screen for a tapped entry. init wires the adapter, requests page 1 and registers the load-more
 * listener, which advances pageIndex before calling getNewsList again. Page 1 replaces the rows,
 * later pages append, and a failure rolls pageIndex back so the same page is requested next time.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.decorate.activity.NewsDetailActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.fragment_decorate_case_layout.view.*

class NewsFragment :BaseFragment(){
    var newsAdapter:NewsAdapter?=null
    // 1-based page number shared by the load-more listener and the response callbacks; it is
    // advanced before a request is sent, not after it succeeds.
    var pageIndex=1
    var emptyView:EmptyView?=null
    override fun init() {
        newsAdapter = NewsAdapter()
        emptyView=activity?.let { EmptyView(it) }
        emptyView?.let { newsAdapter?.setEmptyView(it) }
        // requireView throws if the fragment has no view yet, so init must run after the layout
        // from setLayoutId is inflated.
        requireView().recyclerView.layoutManager= LinearLayoutManager(activity)
        requireView().recyclerView.adapter=newsAdapter
        getNewsList()
        newsAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val data = adapter.data[position] as NewListEntity
                 startActivity(
                        Intent(activity,NewsDetailActivity::class.java)
                            .putExtra("id",data.tgid))
            }

        })


        requireView().refreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getNewsList()
            }
        })


    }


    private fun getNewsList() {
        // Gsid is the "id" argument as a string: Bundle.getInt yields 0 for a missing key, so that
        // case sends "0", and only absent arguments send null. Each call asks for 20 rows of the
        // current pageIndex.
        RetrofitClient.getInstance()
            .invokePostBody(
                activity,"Zstg/GetZstgList",
                mapOf("Gsid" to arguments?.getInt("id")?.toString(),
                    "PageIndex" to pageIndex,
                    "PageSize" to 20
                )
            )
            .subscribe(object :RecObserver<BaseResponse<List<NewListEntity>>>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<NewListEntity>>?) {
                    view?.refreshLayout?.finishLoadMore()

                    t?.data?.let {
                        // An empty page changes nothing: on page 1 the adapter keeps its current
                        // rows, and on later pages pageIndex stays advanced.
                        if(it.isNotEmpty()){
                            if(pageIndex==1){
                                newsAdapter?.setNewInstance(it as MutableList<NewListEntity>?)
                            }else{
                                newsAdapter?.addData(it)
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.refreshLayout?.finishLoadMore()
                    // Undoes the increment from onLoadMore, so a failing page 3 sets pageIndex
                    // back to 2 and the next load-more asks for page 3 again; page 1 is never
                    // decremented.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }

            })
    }

    override fun setLayoutId(): Int=R.layout.fragment_decorate_case_layout

    class NewsAdapter :BaseQuickAdapter<NewListEntity,BaseViewHolder>(R.layout.item_news_layout){
        override fun convert(holder: BaseViewHolder, item: NewListEntity) {
            holder.setText(R.id.tv_news_title,item.tgtitle)
                .setText(R.id.tv_news_content,item.tgcontent)
                .setText(R.id.tv_time,item.tgaddtime)
                .setText(R.id.tv_look,item.times.toString())

        }

    }
}
