/*
 * Shows the user's system notices in a paged list with pull-to-refresh and load-more, 20 items per
 * page. init sets up the status bar, empty view, adapter and listener, then loads page 1. Refresh
 * resets pageIndex to 1, and load-more raises it before each request. getSystemList reads the
 * shared pageIndex to decide whether results replace the list or are appended.
 */
package com.zenbenor.app.ui.circle.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.SystemNotifyEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.base_list_activity.*

class SystemNotifyActivity : BaseActivity() {
    // One-based page number sent as PageIndex; the value 1 also selects replace rather than append
    // when results arrive.
    var pageIndex = 1
    // Shown by the adapter while it holds no items, using the no-notify image.
    var emptyView: EmptyView? = null
    var myAdapter: SystemAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        emptyView = EmptyView(this)
        emptyView?.setEmptyImg(R.mipmap.icon_no_notify)
        refreshLayout.setBackgroundResource(R.color.colorf8f8f8)
        title_bar.setTitle("系统通知")
        myAdapter = SystemAdapter()
        // The non-null assertion holds because emptyView is assigned a few lines above.
        myAdapter?.setEmptyView(emptyView!!)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myAdapter
        getSystemList()
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request and stepped back if it fails, so the
                // next load-more asks for the failed page again.
                pageIndex++
                getSystemList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the next success replace all rows instead of appending.
                pageIndex = 1
                getSystemList()
            }
        })
    }

    // Binds one notice row: title, time, user name, and the head image loaded from the URL that
    // getPicUrl builds.
    class SystemAdapter : BaseQuickAdapter<SystemNotifyEntity, BaseViewHolder>(R.layout.item_system_notify_layout) {
        override fun convert(holder: BaseViewHolder, item: SystemNotifyEntity) {
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_time, item.addTime)
            holder.setText(R.id.tv_name, item.appUserName)
            loadImg(context, holder.getView(R.id.iv_head), getPicUrl(item.appUserHeadImg))
        }
    }


    private fun getSystemList() {
        RetrofitClient.getInstance().invokePostBody(this, "Social/GetSystemNoticeList", mapOf("AppUserId" to UserDao.userId
            .toInt(), "PageIndex" to pageIndex, "PageSize" to 20)).subscribe(object : RecObserver<BaseResponse<List<SystemNotifyEntity>>>(this, false, false) {
            // Both indicators are finished on success and on failure, so neither refresh nor
            // load-more stays active. For example, after a load-more of page 3 returns, its rows
            // are appended after pages 1 and 2.
            override fun onSuccess(t: BaseResponse<List<SystemNotifyEntity>>?) {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // A response without data still stops the indicators but leaves the list
                // unchanged.
                t?.data?.let {
                    if (pageIndex == 1) {
                        myAdapter?.setNewInstance(it as MutableList<SystemNotifyEntity>)
                    } else {
                        myAdapter?.addData(it)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                // The step back applies only above page 1, so pageIndex never drops below 1; a
                // failed page-1 refresh stays at 1.
                if (pageIndex > 1) pageIndex--
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                showBottomToast(msg)
            }
        })
    }

}
