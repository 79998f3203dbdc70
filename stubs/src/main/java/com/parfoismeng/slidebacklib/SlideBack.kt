// Stand-in for slidebacklib (com.parfoismeng.slidebacklib): a swipe from the left edge of the screen
// to the right calls back (the app finishes the activity).
package com.parfoismeng.slidebacklib

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

private const val EDGE_DP = 24
private const val SLIDE_DP = 80

private class SlideBackView(activity: Activity, val haveScroll: Boolean, val callBack: () -> Unit) : View(activity) {
    private var startX = 0f
    private var startY = 0f
    private val density = activity.resources.displayMetrics.density

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.rawX
                startY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.rawX - startX
                // With haveScroll the page scrolls vertically too, so a mostly vertical drag is left to it.
                val sideways = !haveScroll || Math.abs(dx) > Math.abs(event.rawY - startY)
                if (dx > SLIDE_DP * density && sideways) callBack()
            }
        }
        return true
    }
}

fun registerSlideBack(activity: Activity, haveScroll: Boolean, callBack: () -> Unit) {
    unregisterSlideBack(activity)
    val decor = activity.window.decorView as ViewGroup
    val edge = SlideBackView(activity, haveScroll, callBack)
    edge.tag = SlideBackView::class.java
    decor.addView(edge, FrameLayout.LayoutParams((EDGE_DP * activity.resources.displayMetrics.density).toInt(), ViewGroup.LayoutParams.MATCH_PARENT))
}

fun unregisterSlideBack(activity: Activity) {
    val decor = activity.window.decorView as ViewGroup
    decor.findViewWithTag<View>(SlideBackView::class.java)?.let { decor.removeView(it) }
}
