/*
 * Lists sites in a two-column grid, 20 per page, for the id in the fragment arguments, and opens
 * SitesDetailActivity with the tapped site's id. Paging runs as a cycle: the load-more listener
 * advances pageIndex and calls getSitesList. Its success callback replaces the rows on page 1 or
 * appends them on later pages. A failure steps pageIndex back and shows the message as a toast.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.SitesListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.decorate.activity.SitesDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.fragment_decorate_case_layout.view.*

class SitesFragment :BaseFragment(){
    var sitesAdapter:SitesAdapter?=null
    var pageIndex=1
    var emptyView:EmptyView?=null
    override fun init() {
        sitesAdapter = SitesAdapter()
        // Without an attached activity no EmptyView is created, and the adapter gets none.
        emptyView=activity?.let { EmptyView(it) }
        emptyView?.let { sitesAdapter?.setEmptyView(it) }
        requireView().recyclerView.layoutManager= GridLayoutManager(activity,2)
        requireView().recyclerView.adapter=sitesAdapter
        // Loads the TBuilding list.
        getSitesList()
        sitesAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The cast holds because this adapter only stores SitesListEntity rows; the row's
                // id is passed on as the "id" extra.
                val data = adapter.data[position] as SitesListEntity
                 startActivity(
                        Intent(activity,SitesDetailActivity::class.java)
                            .putExtra("id",data.id))
            }

        })


        requireView().refreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getSitesList()
            }
        })


    }


    private fun getSitesList() {
        RetrofitClient.getInstance()
            .invokePostBody(
                activity,"TBuilding/GetTBuildingList",
                mapOf("Gsid" to arguments?.getInt("id")?.toString(),
                    "PageIndex" to pageIndex,
                    "PageSize" to 20
                )
            )
            .subscribe(object :RecObserver<BaseResponse<List<SitesListEntity>>>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<SitesListEntity>>?) {
                    // Ends the load-more footer before any data checks so it stops even for empty
                    // pages; view is null once the fragment's view is destroyed, which skips the
                    // call.
                    view?.refreshLayout?.finishLoadMore()

                    t?.data?.let {
                        if(it.isNotEmpty()){
                            if(pageIndex==1){
                                // The cast to MutableList does not copy the list; it only gives
                                // setNewInstance the type it takes.
                                sitesAdapter?.setNewInstance(it as MutableList<SitesListEntity>?)
                            }else{
                                sitesAdapter?.addData(it)
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.refreshLayout?.finishLoadMore()
                    // Only pages after the first are stepped back, so pageIndex never drops below
                    // 1.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }

            })
    }

    override fun setLayoutId(): Int=R.layout.fragment_decorate_case_layout

    class SitesAdapter :BaseQuickAdapter<SitesListEntity,BaseViewHolder>(R.layout.item_sites_layout){
        override fun convert(holder: BaseViewHolder, item: SitesListEntity) {
            // Rows are recycled, so every view is set again on each bind; area and price go
            // through toString before display.
            val imageView = holder.getView<ImageView>(R.id.iv_Image)
            holder.setText(R.id.tv_name,item.name)
            holder.setText(R.id.tv_area,item.area.toString())
            holder.setText(R.id.tv_money,item.price.toString())
            context.loadImgRadius(
                imageView,
                getPicUrl(item.image),
                3
            )
        }

    }
}
