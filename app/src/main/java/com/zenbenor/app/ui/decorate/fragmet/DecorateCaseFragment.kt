/*
 * Lists a company's cases in a two-column grid and loads further pages on load-more. pageIndex is
 * shared by the load-more listener and the reply: it is raised before a request, page 1 replaces
 * the list, later pages append, and a failed later page steps the index back.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.CaseListAdapter
import com.zenbenor.app.ui.decorate.activity.CasePicActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.fragment_decorate_case_layout.view.*

/**
 * 案例 tab of the company page: the company's cases ("id" argument = GsId), two per row.
 */
class DecorateCaseFragment : BaseFragment() {
    private var pageIndex = 1
    private var caseAdapter: CaseListAdapter? = null

    override fun setLayoutId(): Int = R.layout.fragment_decorate_case_layout

    override fun init() {
        caseAdapter = CaseListAdapter(activity)
        activity?.let { caseAdapter?.setEmptyView(EmptyView(it)) }
        requireView().recyclerView.layoutManager = GridLayoutManager(activity, 2)
        requireView().recyclerView.adapter = caseAdapter
        caseAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as CaseListBean
            // The tapped case opens CasePicActivity by its alid.
            startActivity(Intent(activity, CasePicActivity::class.java).putExtra("id", data.alid))
        }
        requireView().refreshLayout.setOnLoadMoreListener {
            pageIndex++
            getCaseList()
        }
        getCaseList()
    }

    private fun getCaseList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "Zsal/GetCompanyZsalList",
            mapOf("Gsid" to arguments?.getInt("id")?.toString(), "PageIndex" to pageIndex, "PageSize" to 20)
        ).subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                // Load-more is finished on success and on failure alike, so the footer stops
                // either way.
                view?.refreshLayout?.finishLoadMore()
                t?.data?.let {
                    if (pageIndex == 1) caseAdapter?.setNewInstance(it.toMutableList()) else caseAdapter?.addData(it)
                }
            }

            override fun onFail(msg: String, code: Int) {
                view?.refreshLayout?.finishLoadMore()
                // Stepping back makes the next load-more ask for the failed page again: page 3
                // fails, pageIndex returns to 2, and the next pull requests 3.
                if (pageIndex > 1) pageIndex--
                showCenterToast(msg)
            }
        })
    }
}
