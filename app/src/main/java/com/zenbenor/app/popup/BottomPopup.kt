/*
 * Bottom sheet with two caller-labelled options and a cancel row. Each option dismisses the sheet,
 * then calls the matching ChoiceListener method; cancel only dismisses.
 */
package com.zenbenor.app.popup

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import kotlinx.android.synthetic.main.pop_bottom_layout.view.*

/**
 * Bottom sheet with two options and a cancel row.
 */
class BottomPopup(
    context: Context,
    private val optionOne: String?,
    private val optionTwo: String?,
    private val cancelStr: String?,
    private val listener: ChoiceListener
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_layout

    override fun onCreate() {
        super.onCreate()
        tv_option_one.text = optionOne
        tv_option_two.text = optionTwo
        tv_option_cancel.text = cancelStr
        // Dismiss comes before the callback, so a listener that opens another popup does so after
        // this one has been told to close.
        tv_option_one.setOnClickListener {
            dismiss()
            listener.optionOne()
        }
        tv_option_two.setOnClickListener {
            dismiss()
            listener.optionTwo()
        }
        tv_option_cancel.setOnClickListener { dismiss() }
    }

    interface ChoiceListener {
        fun optionOne()
        fun optionTwo()
    }
}
