/*
 * Shows a paged list of notices fetched from "User/NoticeList" twenty at a time. Pull-to-refresh
 * reloads page one, and load-more fetches the next page. pageIndex is the shared state: the
 * listener sets it, getNoticeList sends it, and onSuccess reads it again to choose between
 * replacing and appending the adapter data. Tapping a row opens NoticeDetailActivity with that
 * notice's aId.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.NoticeListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_notice_layout.*

/**
 * 公告列表
 */
class NoticeActivity : BaseActivity() {

    // Page number of the request in flight or last loaded; starts at 1 for the first load.
    var pageIndex = 1
    var noticeListAdapter = NoticeListAdapter()

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .init();

        rv_notice.layoutManager = LinearLayoutManager(this)
        rv_notice.adapter = noticeListAdapter

        // The position i indexes adapter.data directly, so the cast relies on the adapter holding
        // only NoticeListBean items.
        noticeListAdapter.setOnItemClickListener { adapter, view, i ->
            val bean =
                adapter.data[i] as NoticeListBean

            startActivity(Intent(this, NoticeDetailActivity::class.java).putExtra("id", bean.aId))
        }


        // The first page loads once on start, before the listener is attached; every later load
        // comes from the refresh layout.
        getNoticeList()
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so the page sent is the next one, for example
                // page 2 after the first twenty items.
                pageIndex++
                getNoticeList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getNoticeList()
            }
        })
    }

    private fun getNoticeList() {
        RetrofitClient.getInstance()
                .invokePostBody(this@NoticeActivity, "User/NoticeList", mapOf("PageIndex" to pageIndex,

                        "PageSize" to 20
                )).subscribe(object : RecObserver<BaseResponse<List<NoticeListBean>>>(this@NoticeActivity, false, false) {

                    override fun onSuccess(t: BaseResponse<List<NoticeListBean>>) {
                        // Both finish calls run on every success, since this callback does not
                        // know whether a refresh or a load-more started it.
                        smart_refresh.finishRefresh()
                        smart_refresh.finishLoadMore()
                        t.data?.let {
                            // Page 1 replaces the list through setNewInstance, so a refresh drops
                            // earlier pages; any later page is appended to the end.
                            if (pageIndex == 1) {
                                noticeListAdapter.setNewInstance(
                                    t.data as MutableList<NoticeListBean>?
                                )
                            } else {
                                noticeListAdapter.addData(t.data)
                            }
                        }

                    }

                    override fun onFail(msg: String, code: Int) {
                        // Errors show the server message as a centered toast; a failed load-more
                        // steps the page back so the next one asks for the same page again.
                        smart_refresh.finishRefresh()
                        smart_refresh.finishLoadMore()
                        if (pageIndex > 1) pageIndex--
                        showCenterToast(msg)
                    }
                })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_notice_layout
    }


    class NoticeListAdapter :
            BaseQuickAdapter<NoticeListBean, BaseViewHolder>(R.layout.item_notice_layout, null) {
        override fun convert(holder: BaseViewHolder, item: NoticeListBean) {
            with(holder) {
                setText(R.id.tv_notice_title, item.title)
            }
        }
    }
}
