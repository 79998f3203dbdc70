/*
 * Moves a text view with the finger by changing translationX and translationY, clamped so it stays
 * inside its parent. A touch that never passes the touch slop becomes a click. ACTION_DOWN records
 * the start point. ACTION_MOVE decides when a drag begins and then applies each step. ACTION_UP
 * clicks only when no drag happened.
 */
package com.zenbenor.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView

/**
 * Floating text button that can be dragged inside its parent; a tap without a drag is a click.
 */
class DragTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * This is how far, in pixels, a finger must move from the down point before the touch counts
     * as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Screen coordinates are kept because the view itself moves; coordinates relative to the view
     * would shift under the finger with every translation.
     */
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the slop is crossed on either axis, the drag stays on until the next
                // ACTION_DOWN. Only steps from the previous event on are applied, so the movement
                // inside the slop is dropped.
                if (!dragging && (Math.abs(event.rawX - downX) > touchSlop || Math.abs(event.rawY - downY) > touchSlop)) {
                    dragging = true
                }
                if (dragging) {
                    val parent = parent as View
                    // The clamp keeps the view inside the parent: with left 100, right 200 and a
                    // parent 1080 wide, translationX stays within -100..880.
                    translationX = (translationX + event.rawX - lastX)
                        .coerceIn(-left.toFloat(), (parent.width - right).toFloat())
                    translationY = (translationY + event.rawY - lastY)
                        .coerceIn(-top.toFloat(), (parent.height - bottom).toFloat())
                }
                // These are updated on every move, whether dragging or not, so each step is
                // measured from the previous event.
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP -> if (!dragging) performClick()
        }
        // Accepting every event, ACTION_DOWN included, is what lets this view receive the moves
        // and the up of the same gesture.
        return true
    }
}
