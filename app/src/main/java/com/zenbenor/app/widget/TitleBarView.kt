/*
 * A title bar whose back icon acts as the back press of its activity, with a title text that
 * callers can set.
 */
package com.zenbenor.app.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zenbenor.app.R
import kotlinx.android.synthetic.main.widget_title_bar_layout.view.*

/**
 * Title bar with a back button that closes the hosting activity.
 */
class TitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.widget_title_bar_layout, this)
        // If the view's context is not an Activity, the back icon does nothing.
        iv_bar_back.setOnClickListener { (context as? Activity)?.onBackPressed() }
    }

    fun setTitle(title: String?) {
        tv_bar_title.text = title
    }
}
