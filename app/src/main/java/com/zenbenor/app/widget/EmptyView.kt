package com.zenbenor.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.zenbenor.app.R
import kotlinx.android.synthetic.main.widget_empty_layout.view.*

/**
 * Empty view for the list adapters: a "暂无数据" text, with an optional image above it.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.widget_empty_layout, this)
    }

    fun setEmptyImg(@DrawableRes res: Int) {
        iv_empty_view.setImageResource(res)
        iv_empty_view.visibility = View.VISIBLE
    }
}
