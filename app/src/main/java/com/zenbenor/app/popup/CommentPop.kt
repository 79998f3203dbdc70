/*
 * Shows the comments of one discussion in a bottom popup, page by page, and lets the user post a
 * new comment or a reply. onCreate sets up the list and adapter, starts the first page request,
 * and wires load-more, item taps and the keyboard send action. pageIndex is shared between
 * load-more and getCommentList and decides whether a response replaces or extends the list. comPid
 * is set by tapping an item and read when sending, so it picks the parent of the next comment.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CommentEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.circle.adapter.CommentAdapter
import com.zenbenor.app.utils.showBottomToast

/**
 * Needs a discussion id to be useful; the one-argument constructor leaves discussId at 0.
 */
class CommentPop : BottomPopupView {
    var commentAdapter: CommentAdapter? = null
    /**
     * Page 1 replaces the adapter data and any higher page is appended; after two load-mores it is
     * 3.
     */
    var pageIndex = 1
    /**
     * Sent as DiscussId when listing and as AnswerId when posting; posting is skipped while it is
     * null.
     */
    var discussId: Int? = 0
    /**
     * Stays 0, which is sent as ComPId, until a comment is tapped; it then keeps that comment's id
     * until another one is tapped.
     */
    var comPid = 0

    constructor(context: Context, discussId: Int) : this(context) {
        this.discussId = discussId
    }

    constructor(context: Context) : super(context)

    override fun getImplLayoutId(): Int {
        return R.layout.pop_comment_layout
    }

    override fun onCreate() {
        super.onCreate()
        val postRv = findViewById<RecyclerView>(R.id.list_comment)
        postRv.layoutManager = LinearLayoutManager(context)
        // The adapter is attached before the first request, so the response always has an adapter
        // to fill.
        commentAdapter = CommentAdapter()
        findViewById<RecyclerView>(R.id.list_comment).adapter = commentAdapter
        getCommentList()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {}
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page number moves forward before the request is made, so getCommentList
                    // fetches the page after the one already shown (a failure steps it back).
                    pageIndex++
                    getCommentList()
                }
            })
        // Tapping a comment makes the next one a reply to it
        commentAdapter?.setOnItemClickListener { adapter, _, position ->
            val commentEntity = adapter.getItem(position) as CommentEntity
            comPid = commentEntity.id
            findViewById<EditText>(R.id.edit_content).hint = "@${commentEntity.appUserName}"
        }
        findViewById<EditText>(R.id.edit_content)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the send action posts; the text is trimmed before it goes out.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        val editContent = findViewById<EditText>(R.id.edit_content)
                        if (!TextUtils.isEmpty(editContent.text)) {
                            discussId?.let {
                                sendComment(it, comPid, findViewById<EditText>(R.id.edit_content).text.toString().trim())
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the editor's default
                    // handling still runs.
                    return false
                }
            })
    }

    /**
     * Always asks for 10 items at the current pageIndex; the observer then settles the refresh
     * layout's load-more state.
     */
    private fun getCommentList() {
        RetrofitClient.getInstance().invokePostBody(
            context, "Social/GetTopicsCommentPageList", mapOf(
                Pair("DiscussId", discussId),
                Pair("PageIndex", pageIndex),
                Pair("PageSize", 10)
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<CommentEntity>>>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<CommentEntity>>?) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    if (t?.data != null) {
                        // A short page ends paging, e.g. 7 items on page 3 switches load-more to
                        // the no-more-data state.
                        if (t.data!!.size < 10) {
                            findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMoreWithNoMoreData()
                        }
                        if (pageIndex == 1) {
                            // The list is cast to MutableList because setNewInstance takes a
                            // mutable list.
                            commentAdapter?.setNewInstance(t.data as MutableList<CommentEntity>)
                        } else {
                            commentAdapter?.addData(t.data!!)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // A failed load-more steps the page back so the next one asks for it again.
                    if (pageIndex > 1) pageIndex--
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                }
            })
    }


    /**
     * Posts as the current user, whose stored id is parsed to an Int, with comPId as the parent (0
     * when no comment was tapped).
     */
    private fun sendComment(answerId: Int, comPId: Int, commentText: String) {
        RetrofitClient.getInstance().invokePostBody(
            context, "Social/AddDiscussComment", mapOf(
                Pair("AppUserId", UserDao.userId.toInt()),
                Pair("AnswerId", answerId),
                Pair("ComContent", commentText),
                Pair("ComPId", comPId)
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, true, false) {
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    showBottomToast("发布成功")
                    // On success the input is cleared and the soft keyboard hidden; the shown list
                    // is left unchanged.
                    findViewById<EditText>(R.id.edit_content).setText(null)
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edit_content))
                }

                override fun onFail(msg: String, code: Int) {

                }
            })
    }
}
