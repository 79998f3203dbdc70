/*
 * A radio group that takes every touch away from its buttons. When the finger lifts, it finds the
 * enabled button under the finger and tells the listener how that button relates to the checked
 * one: nothing was checked, the checked button was tapped again, or another button was tapped.
 */
package com.zenbenor.app.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * RadioGroup whose buttons do not check themselves on a tap: the tap is reported to the listener,
 * which decides what to check.
 */
class ManualRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {

    private var listener: OnChildRadioButtonClickedListener? = null
    /**
     * One Rect is reused for each child's bounds, so handling a touch allocates nothing.
     */
    private val hitRect = Rect()

    fun setOnChildRadioButtonClickedListener(listener: OnChildRadioButtonClickedListener?) {
        this.listener = listener
    }

    /**
     * Intercepting every touch keeps the buttons from ever seeing one, so they never toggle
     * themselves.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Only ACTION_UP counts. The first enabled RadioButton whose bounds, in this group's
            // coordinates, contain the lift point wins. A lift outside every button does nothing.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.getHitRect(hitRect)
                if (child is RadioButton && child.isEnabled && hitRect.contains(event.x.toInt(), event.y.toInt())) {
                    dispatchClick(child)
                    break
                }
            }
        }
        // Returning true keeps the gesture in this group until ACTION_UP arrives.
        return true
    }

    private fun dispatchClick(clicked: RadioButton) {
        // With nothing checked, checkedRadioButtonId is -1 and the lookup gives null.
        val checked = findViewById<RadioButton>(checkedRadioButtonId)
        when {
            checked == null -> listener?.onRadioButtonClickedWhenCheckedNone(clicked)
            // Identity comparison: this is the case of the already checked button being tapped.
            checked === clicked -> listener?.onRadioButtonCheckedClicked(clicked)
            else -> listener?.onRadioButtonDifferentFromCheckedClicked(clicked, checked)
        }
    }

    /**
     * Every callback gets the tapped button; the last one also gets the button that was checked at
     * the time of the tap.
     */
    interface OnChildRadioButtonClickedListener {
        fun onRadioButtonClickedWhenCheckedNone(clickedRadioButton: RadioButton?)
        fun onRadioButtonCheckedClicked(clickedRadioButton: RadioButton?)
        fun onRadioButtonDifferentFromCheckedClicked(clickedRadioButton: RadioButton?, checkedRadioButton: RadioButton?)
    }
}
