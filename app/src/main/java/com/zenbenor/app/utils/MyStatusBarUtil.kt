package com.zenbenor.app.utils

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * Immersive status bar: transparent bar, dark icons, and views pushed below the bar.
 */
object MyStatusBarUtil {
    fun immersive(activity: Activity) {
        StatusBarUtil.setTranslucentStatus(activity)
    }

    fun darkMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val barHeight = StatusBarUtil.getStatusBarHeight(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += barHeight
        }
        view.setPadding(view.paddingLeft, view.paddingTop + barHeight, view.paddingRight, view.paddingBottom)
    }
}
