/*
 * Shows a partial-shadow popup listing company sort options fetched from the server, and hands the
 * tapped option to a listener. onCreate attaches the list and its adapter, then posts to the sort
 * endpoint; a non-empty reply replaces the adapter data. Tapping a row calls itemClick and then
 * dismisses the popup, so the listener's dismiss follows. Closing without a tap calls only
 * dismiss.
 */
package com.zenbenor.app.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import kotlinx.android.synthetic.main.pop_screen_layout.view.*

class CompanySortPopup : PartShadowPopupView {

    private var mAdapter: MyAdapter? = null

    var itemClickListener: OnItemClickListener? = null

    constructor(context: Context) : super(context)


    constructor(context: Context, itemClickListener: OnItemClickListener) : this(context) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreate() {
        super.onCreate()
        pop_recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = MyAdapter()
        pop_recyclerView.adapter = mAdapter
        // The adapter is set before the request starts, so the reply always has an adapter to
        // fill; until then the list shows nothing.
        getSceenFlagList()

        mAdapter?.setOnItemClickListener { adapter, _, position ->
            itemClickListener?.itemClick(adapter.data[position] as MyDecorateFlagEntity)
            // Dismissing also runs onDismiss, so the listener gets dismiss right after itemClick.
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_screen_layout


    /**
     * 获取筛选标签
     * */
    private fun getSceenFlagList() {
        RetrofitClient.getInstance()
            .invokePostBody(context, "Zsgs/GetCompanySort", emptyMap<String, Any>())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>?>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    t?.data?.let {
                        // Null or empty data leaves the list as it was; a non-empty list replaces
                        // the adapter's data as a whole.
                        if (it.isNotEmpty()) mAdapter?.setNewInstance(it as MutableList<MyDecorateFlagEntity>)
                    }
                }

                // Failures are ignored, so a failed first load leaves the popup with an empty
                // list.
                override fun onFail(msg: String, code: Int) {}
            })
    }


    class MyAdapter :
        BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_pop_sort_layout) {
        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            // Each row shows value as its name and des in the second text view.
            holder.setText(R.id.tv_name, item.value)
            holder.setText(R.id.delete_tv, item.des)
        }

    }


    override fun onDismiss() {
        super.onDismiss()
        // Runs on every close, including the one after a tap, so callers get dismiss in both
        // cases.
        itemClickListener?.dismiss()
    }

    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity)
        fun dismiss()
    }

}
