/*
 * Converts dp to whole pixels with rounding: 10 dp at density 2.75 gives 27.5 + 0.5, which
 * truncates to 28.
 */
package com.zenbenor.app.utils

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
