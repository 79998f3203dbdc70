/*
 * Shows the current user's comment notices as a paged list with pull-to-refresh and load-more.
 * init styles the status bar, attaches an adapter with an empty view, loads the first page, and
 * wires the refresh and load-more gestures. getCommentNoticeList posts the user id, pageIndex and
 * a page size of 20, then either replaces or extends the adapter data. pageIndex is the shared
 * state: the gesture listeners set it before each request, and the response callbacks read it or
 * roll it back.
 */
package com.zenbenor.app.ui.circle.activity

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.InteractionCommentEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.TitleBarView

class InteractiveCommentActivity : BaseActivity() {

    /**
     * Created and given its empty view in init, so it is null only before init runs.
     */
    var myAdapter: CommentNoticeAdapter? = null
    var emptyView: EmptyView? = null
    /**
     * Page number sent as PageIndex, starting at 1; the success handler also reads it to choose
     * between replacing and appending rows.
     */
    var pageIndex = 1

    /**
     * Binds one InteractionCommentEntity per row of item_interactive_comments_layout.
     */
    class CommentNoticeAdapter :
        BaseQuickAdapter<InteractionCommentEntity, BaseViewHolder>(R.layout.item_interactive_comments_layout) {
        override fun convert(holder: BaseViewHolder, item: InteractionCommentEntity) {
            // tv_hint is hidden on every row of this list.
            holder.setGone(R.id.tv_hint, true)
            holder.setText(R.id.tv_time, item.addTime)
            holder.setText(R.id.tv_username, item.appUserName)
            holder.setText(R.id.tv_comment, item.title)
            // Both branches set visibility because rows are recycled: a row reused from an item
            // with comContent would otherwise keep showing the old text.
            if (TextUtils.isEmpty(item.comContent)) {
                holder.setGone(R.id.tv_my_comment, true)
            } else {
                holder.setText(R.id.tv_my_comment, item.comContent)
                holder.setGone(R.id.tv_my_comment, false)
            }
            val ivHead = holder.getView<ImageView>(R.id.iv_head)
            // The avatar path goes through getPicUrl before loading, so the entity holds a path
            // rather than a ready URL.
            loadCircleImg(context, ivHead, getPicUrl(item.appUserHeadImg))
        }
    }

    override fun init() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.fitsSystemWindows(true)
        bar.statusBarColor(R.color.colorWhite)
        bar.init()
        emptyView = EmptyView(this)
        emptyView?.setEmptyImg(R.mipmap.icon_no_notify)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setBackgroundResource(R.color.colorf8f8f8)
        findViewById<TitleBarView>(R.id.title_bar)
            .setTitle("互动评论")

        myAdapter = CommentNoticeAdapter()
        // emptyView was assigned above in init, so the non-null assertion holds here.
        myAdapter!!.setEmptyView(emptyView!!)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        // The first load runs with pageIndex at 1, so its result replaces the adapter data.
        getCommentNoticeList()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advanced before the request so that getCommentNoticeList asks for the
                    // following page.
                    pageIndex++
                    getCommentNoticeList()
                }

                // Resetting to 1 makes the success handler replace the list instead of appending
                // to it.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getCommentNoticeList()
                }
            })
    }

    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    /**
     * Requests the page named by pageIndex and merges the result into the adapter.
     */
    private fun getCommentNoticeList() {
        val hashMap = mapOf(
            "AppUserId" to UserDao.userId.toInt(),
            "PageIndex" to pageIndex,
            "PageSize" to 20
        )
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "Social/GetCommentNoticeList", hashMap)
            .subscribe(object :
                RecObserver<BaseResponse<List<InteractionCommentEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<InteractionCommentEntity>>?) {
                    // Both indicators are finished on every response, because this callback does
                    // not know which gesture started the request.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    val data = t?.data
                    // A response without data leaves the list and pageIndex unchanged.
                    if (null != data) {
                        if (pageIndex == 1) {
                            myAdapter?.setNewInstance(data as MutableList<InteractionCommentEntity>)
                        } else {
                            myAdapter?.addData(data)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again. For example, a failed request for page 3 sets pageIndex back to
                    // 2, and the next load-more retries page 3. A failed refresh keeps it at 1.
                    if (pageIndex > 1) pageIndex--
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    showBottomToast(msg)
                }
            })
    }
}
