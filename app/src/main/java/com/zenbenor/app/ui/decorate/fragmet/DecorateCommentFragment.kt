/*
 * Lists a company's reviews under a header of four filters, all, good, middle and bad, whose index
 * is the Type sent to the server. init builds the header and its views, asks once for the counts,
 * and selects filter 0, which loads page 1. Picking a filter resets paging and reloads; load-more
 * raises pageIndex and appends; a failed later page steps back.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenbenor.app.R
import com.zenbenor.app.entity.CommentFlagsEntity
import com.zenbenor.app.entity.CommentListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.CommentListAdapter
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.fragment_decorate_case_layout.view.*

/**
 * 评价 tab of the company page ("id" argument = GsId): the review counts, which filter the list
 * (Type 0 all, 1 好评, 2 中评, 3 差评), and the reviews.
 */
class DecorateCommentFragment : BaseFragment() {
    private var pageIndex = 1
    private var type = 0
    private val commentAdapter by lazy { CommentListAdapter(activity) }
    // Index 0 to 3 matches Type 0 to 3; it stays empty until init fills it.
    private var flagViews = listOf<TextView>()

    override fun setLayoutId(): Int = R.layout.fragment_decorate_case_layout

    override fun init() {
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        val header = LayoutInflater.from(activity).inflate(R.layout.header_decorate_comment_layout, requireView().recyclerView, false)
        // Looked up once in the header, in the same order as the filter names and counts.
        flagViews = listOf(R.id.tv_all, R.id.tv_good, R.id.tv_middle, R.id.tv_bad).map { header.findViewById<TextView>(it) }
        flagViews.forEachIndexed { i, tv -> tv.setOnClickListener { selectType(i) } }
        commentAdapter.addHeaderView(header)
        requireView().recyclerView.adapter = commentAdapter
        requireView().refreshLayout.setOnLoadMoreListener {
            pageIndex++
            getCommentList()
        }
        getCommentCount()
        // Runs after flagViews is filled, so the first filter is coloured and page 1 of all
        // reviews loads.
        selectType(0)
    }

    private fun selectType(i: Int) {
        type = i
        // A new filter restarts at page 1, so its first reply replaces the list rather than
        // appending.
        pageIndex = 1
        // The chosen filter turns gold and the rest grey.
        flagViews.forEachIndexed { j, tv -> tv.setTextColor(if (j == i) Color.parseColor("#D7B673") else Color.parseColor("#666666")) }
        getCommentList()
    }

    private fun getCommentCount() {
        RetrofitClient.getInstance().invokePostBody(activity, "Zsgs/GetCompanyCommentCount", mapOf("Gsid" to arguments?.getInt("id")?.toString()))
            .subscribe(object : RecObserver<BaseResponse<List<CommentFlagsEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CommentFlagsEntity>>?) {
                    if (t?.data.isNullOrEmpty()) return
                    val flags = t!!.data[0]
                    // The all count is the sum of the other three: 8 good, 1 middle and 1 bad give
                    // 全部(10), 好评(8), 中评(1), 差评(1).
                    val counts = listOf(flags.hpCount + flags.zpCount + flags.cpCount, flags.hpCount, flags.zpCount, flags.cpCount)
                    val names = listOf("全部", "好评", "中评", "差评")
                    flagViews.forEachIndexed { i, tv -> tv.text = "${names[i]}(${counts[i]})" }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    private fun getCommentList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "Zsgs/GetCompanyCommentList",
            mapOf("Gsid" to arguments?.getInt("id")?.toString(), "Type" to type, "PageIndex" to pageIndex, "PageSize" to 20)
        ).subscribe(object : RecObserver<BaseResponse<List<CommentListEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<CommentListEntity>>?) {
                view?.refreshLayout?.finishLoadMore()
                t?.data?.let {
                    if (pageIndex == 1) commentAdapter.setNewInstance(it.toMutableList()) else commentAdapter.addData(it)
                }
            }

            override fun onFail(msg: String, code: Int) {
                view?.refreshLayout?.finishLoadMore()
                // After page 1, a failure steps the index back so the same page is asked for next
                // time.
                if (pageIndex > 1) pageIndex--
                showCenterToast(msg)
            }
        })
    }
}
