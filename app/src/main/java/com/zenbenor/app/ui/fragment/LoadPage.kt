package com.zenbenor.app.ui.fragment

import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showCenterToast
import java.util.WeakHashMap

/**
 * Asks [method] for page [pageIndex] (20 rows) and fills [adapter]: page 1 replaces the list, later
 * pages are appended; a failed later page steps [refresh]'s [pageWith] counter back, so the next
 * load-more asks for it again. Inline and reified so that RecObserver sees the real row type.
 */
inline fun <reified T> Fragment.loadPage(
    method: String,
    params: Map<String, Any?>,
    pageIndex: Int,
    adapter: BaseQuickAdapter<T, *>,
    refresh: SmartRefreshLayout?
) {
    RetrofitClient.getInstance()
        .invokePostBody(activity, method, params + mapOf("PageIndex" to pageIndex, "PageSize" to 20))
        .subscribe(object : RecObserver<BaseResponse<List<T>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<T>>?) {
                refresh?.finishRefresh()
                refresh?.finishLoadMore()
                val data = t?.data ?: return
                if (pageIndex == 1) adapter.setNewInstance(data.toMutableList()) else adapter.addData(data)
            }

            override fun onFail(msg: String, code: Int) {
                refresh?.finishRefresh()
                refresh?.finishLoadMore()
                if (pageIndex > 1) refresh?.let { pageBack[it]?.invoke() }
                showCenterToast(msg)
            }
        })
}

/** Steps the page counter of each refresh layout given to [pageWith] back by one. */
@PublishedApi
internal val pageBack = WeakHashMap<SmartRefreshLayout, () -> Unit>()

/**
 * Pages a list from this refresh layout: [load] is asked for page 1 now and on pull-to-refresh (so a
 * recreated view starts again from page 1), and for the next page on load-more (asked again after
 * [loadPage] fails it).
 */
fun SmartRefreshLayout.pageWith(load: (pageIndex: Int) -> Unit) {
    var pageIndex = 1
    pageBack[this] = { if (pageIndex > 1) pageIndex-- }
    setOnRefreshListener {
        pageIndex = 1
        load(pageIndex)
    }
    setOnLoadMoreListener {
        pageIndex++
        load(pageIndex)
    }
    load(pageIndex)
}
