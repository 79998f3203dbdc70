/*
 * Shows a bottom sheet with one text row per item; tapping a row dismisses the sheet and hands the
 * picked item back. BottomListPopup supplies MyDecorateFlagEntity items and labels each row with
 * its value. The generic showList extension does the wiring, so any BottomPopupView whose layout
 * has rv_bottom_list and tv_bottom_cancel can reuse it for other item types.
 */
package com.zenbenor.app.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyDecorateFlagEntity
import kotlinx.android.synthetic.main.pop_bottom_list_layout.view.*

/**
 * Bottom sheet listing the entries' values; a tap returns the entry and closes.
 */
class BottomListPopup(
    context: Context,
    private val dataList: List<MyDecorateFlagEntity>,
    private val itemClickListener: OnItemClickListener
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_list_layout

    override fun onCreate() {
        super.onCreate()
        showList(dataList, { it.value }) { itemClickListener.itemClick(it) }
    }

    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity)
    }

    // text maps an item to its row label and may return null for that row.
    class TextAdapter<T>(private val text: (T) -> String?) :
        BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_pop_bottom_list_layout) {
        override fun convert(holder: BaseViewHolder, item: T) {
            holder.setText(R.id.tv_bottom_item, text(item))
        }
    }
}

/** Fills a pop_bottom_list_layout popup: one row per item, a tap picks it and closes. */
fun <T> BottomPopupView.showList(items: List<T>, text: (T) -> String?, onPick: (T) -> Unit) {
    val adapter = BottomListPopup.TextAdapter(text)
    // toMutableList builds a new list, so later changes to the caller's list do not show up in the
    // rows.
    adapter.setNewInstance(items.toMutableList())
    adapter.setOnItemClickListener { _, _, position ->
        dismiss()
        // The picked item is read by position from the adapter's own list, after dismiss has been
        // requested.
        onPick(adapter.data[position])
    }
    rv_bottom_list.layoutManager = LinearLayoutManager(context)
    rv_bottom_list.adapter = adapter
    tv_bottom_cancel.setOnClickListener { dismiss() }
}
