/*
 * Closes the on-screen keyboard for an activity.
 */
package com.zenbenor.app.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object SoftInputUtil {
    fun hideInput(activity: Activity) {
        // When nothing has focus, the decor view supplies the window token, so the hide request
        // still reaches this window.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
