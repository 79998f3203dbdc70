/*
 * Bottom sheet whose rows come from dataList in order.
 */
package com.zenbenor.app.popup

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.AreaEntity

/**
 * Bottom sheet listing area names; a tap returns the area and closes.
 */
class BottomListAreaPopup(
    context: Context,
    private val dataList: List<AreaEntity>,
    private val itemClickListener: OnItemClickListener
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_list_layout

    override fun onCreate() {
        super.onCreate()
        // Each row is labelled by areaname, and the clicked AreaEntity itself is passed to
        // itemClickListener, so the caller also gets its areaid.
        showList(dataList, { it.areaname }) { itemClickListener.itemClick(it) }
    }

    interface OnItemClickListener {
        fun itemClick(item: AreaEntity)
    }
}
