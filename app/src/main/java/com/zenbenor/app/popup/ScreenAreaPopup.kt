/*
 * Drop-down list of the areas of one city. On creation it posts CityName to Citytbl/GetAreaTbl and
 * fills AreaAdapter with the returned AreaEntity list. Tapping a row reports the area to the
 * listener and closes the popup. onDismiss also calls the listener's dismiss when the popup
 * closes.
 */
package com.zenbenor.app.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import kotlinx.android.synthetic.main.pop_screen_layout.view.*

/**
 * Drop-down of the areas of cityName for the company list filter.
 */
class ScreenAreaPopup(
    context: Context,
    private val cityName: String,
    private val clickListener: AreaClickListener
) : PartShadowPopupView(context) {

    private val mAdapter = AreaAdapter()

    override fun getImplLayoutId(): Int = R.layout.pop_screen_layout

    override fun onCreate() {
        super.onCreate()
        pop_recyclerView.layoutManager = LinearLayoutManager(context)
        pop_recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            clickListener.itemClick(mAdapter.data[position])
            dismiss()
        }
        // The list is requested each time the popup is created, and it stays empty until the
        // response arrives.
        RetrofitClient.getInstance()
            .invokePostBody(context, "Citytbl/GetAreaTbl", mapOf("CityName" to cityName))
            .subscribe(object : RecObserver<BaseResponse<List<AreaEntity>>>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<AreaEntity>>?) {
                    // A null response or null data leaves the list as it was, and onFail drops
                    // errors without any message.
                    t?.data?.let { mAdapter.setNewInstance(it.toMutableList()) }
                }

                override fun onFail(msg: String, code: Int) {}
            })
    }

    override fun onDismiss() {
        super.onDismiss()
        clickListener.dismiss()
    }

    class AreaAdapter : BaseQuickAdapter<AreaEntity, BaseViewHolder>(R.layout.item_pop_sort_layout) {
        override fun convert(holder: BaseViewHolder, item: AreaEntity) {
            holder.setText(R.id.tv_name, item.areaname)
            // Blanks the second text view of the shared row layout, which this list does not use.
            holder.setText(R.id.delete_tv, "")
        }
    }

    interface AreaClickListener {
        fun itemClick(item: AreaEntity)
        fun dismiss()
    }
}
