/*
 * Drop-down of company types that follows the same pattern as the area filter. Zsgs/GetCompanyType
 * is posted with an empty body, and the MyDecorateFlagEntity list fills the adapter. A pick goes
 * to itemClick and then closes the popup. onDismiss tells the listener that the popup has closed.
 */
package com.zenbenor.app.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import kotlinx.android.synthetic.main.pop_screen_layout.view.*

/**
 * Drop-down of the company types for the company list filter.
 */
class ScreenPopup(context: Context, private val itemClickListener: OnItemClickListener) :
    PartShadowPopupView(context) {

    // Borrows CompanySortPopup's row adapter, so the row layout and binding are defined there, not
    // here.
    private val mAdapter = CompanySortPopup.MyAdapter()

    override fun getImplLayoutId(): Int = R.layout.pop_screen_layout

    override fun onCreate() {
        super.onCreate()
        pop_recyclerView.layoutManager = LinearLayoutManager(context)
        pop_recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            itemClickListener.itemClick(mAdapter.data[position])
            dismiss()
        }
        RetrofitClient.getInstance()
            .invokePostBody(context, "Zsgs/GetCompanyType", emptyMap<String, Any>())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    // Null data leaves the rows empty, and onFail ignores errors, so a failed load
                    // shows an empty list.
                    t?.data?.let { mAdapter.setNewInstance(it.toMutableList()) }
                }

                override fun onFail(msg: String, code: Int) {}
            })
    }

    override fun onDismiss() {
        super.onDismiss()
        itemClickListener.dismiss()
    }

    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity)
        fun dismiss()
    }
}
