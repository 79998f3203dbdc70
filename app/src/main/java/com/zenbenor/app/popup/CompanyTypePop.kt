/*
 * Three-column picker over a tree of CompanyTypeThirdEntity. The first column picks one need, the
 * second toggles its types, and the third toggles the modes of the highlighted type. The indexes
 * first and second only say which need and type are in view; the choice flags live on the
 * entities, so they persist when the user switches needs and comes back. Every click changes that
 * state and calls refresh, which rebuilds all three row lists. confirm reads the flags, requires
 * at least one type and one mode, and passes keys and a label to the listener.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.pop_company_type_layout.view.*

/**
 * Three columns: one business need (level 1), any of its decoration types (level 2) and any modes
 * of the shown type (level 3). 确定 returns the need's key, the chosen type keys and mode keys
 * each followed by a comma, and the text to show.
 */
class CompanyTypePop(
    context: Context,
    private val dataList: List<CompanyTypeThirdEntity>,
    private val choiceListener: ChoiceListener
) : BottomPopupView(context) {

    // Index into dataList of the need in view. second is the index, within that need's nextList,
    // of the type whose modes fill the third column.
    private var first = 0
    private var second = 0
    private val firstAdapter = RowAdapter()
    private val secondAdapter = RowAdapter()
    private val thirdAdapter = RowAdapter()

    override fun getImplLayoutId(): Int = R.layout.pop_company_type_layout

    override fun onCreate() {
        super.onCreate()
        rv_type_first.layoutManager = LinearLayoutManager(context)
        rv_type_first.adapter = firstAdapter
        rv_type_second.layoutManager = LinearLayoutManager(context)
        rv_type_second.adapter = secondAdapter
        rv_type_third.layoutManager = LinearLayoutManager(context)
        rv_type_third.adapter = thirdAdapter
        firstAdapter.setOnItemClickListener { _, _, position ->
            first = position
            second = 0
            refresh()
        }
        secondAdapter.setOnItemClickListener { _, _, position ->
            val type = types()[position]
            // One tap both toggles the type and makes it the type whose modes are shown.
            type.isChoice = !type.isChoice
            second = position
            refresh()
        }
        thirdAdapter.setOnItemClickListener { _, _, position ->
            val mode = types()[second].nextList[position]
            mode.isChoice = !mode.isChoice
            // Checking a mode also checks its type, but unchecking the mode leaves the type
            // checked.
            if (mode.isChoice) types()[second].isChoice = true
            refresh()
        }
        tv_type_cancel.setOnClickListener { dismiss() }
        tv_type_sure.setOnClickListener { confirm() }
        refresh()
    }

    // Returns an empty list when first is out of range or the need has no nextList, which leaves
    // the second and third columns empty.
    private fun types() = dataList.getOrNull(first)?.nextList.orEmpty()

    private fun refresh() {
        // Only the current need is ticked, because one need is chosen at a time.
        firstAdapter.setNewInstance(dataList.mapIndexed { i, it -> Row(it.value, i == first, i == first) }.toMutableList())
        secondAdapter.setNewInstance(types().mapIndexed { i, it -> Row(it.value, it.isChoice, i == second) }.toMutableList())
        // Mode rows are never highlighted and only show their checked state.
        thirdAdapter.setNewInstance(types().getOrNull(second)?.nextList.orEmpty()
            .map { Row(it.value, it.isChoice, false) }.toMutableList())
    }

    private fun confirm() {
        val need = dataList.getOrNull(first) ?: return
        val types = types().filter { it.isChoice }
        // Only the current need's checked types count, and modes are gathered only under those
        // types, so a checked mode under an unchecked type is not sent.
        val modes = types.flatMap { it.nextList.orEmpty() }.filter { it.isChoice }
        if (types.isEmpty() || modes.isEmpty()) {
            showCenterToast("请选择装修类型和装修方式")
            return
        }
        // Each key is followed by a comma; for example, type keys 3 and 5 give "3,5,". Mode keys
        // are de-duplicated first, so a key shared by two types appears once. The label is the
        // need's value, a space, then the type values joined by 、.
        choiceListener.choiceSuccess(
            need.key,
            types.joinToString("") { it.key + "," },
            modes.map { it.key }.distinct().joinToString("") { "$it," },
            need.value + " " + types.joinToString("、") { it.value }
        )
        dismiss()
    }

    // Display state of one cell: checked adds a tick and orange text, and current gives a white
    // background.
    class Row(val text: String?, val checked: Boolean, val current: Boolean)

    class RowAdapter : BaseQuickAdapter<Row, BaseViewHolder>(R.layout.item_pop_company_type_layout) {
        override fun convert(holder: BaseViewHolder, item: Row) {
            holder.setText(R.id.tv_type_name, if (item.checked) "✓ ${item.text}" else item.text)
            holder.setTextColor(R.id.tv_type_name, Color.parseColor(if (item.checked) "#FF4600" else "#333333"))
            holder.setBackgroundColor(R.id.tv_type_name, if (item.current) Color.WHITE else Color.TRANSPARENT)
        }
    }

    interface ChoiceListener {
        fun choiceSuccess(value1Str: String, value2Str: String, value3Str: String, typeStr: String)
    }
}
