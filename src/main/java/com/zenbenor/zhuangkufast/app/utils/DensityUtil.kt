/*
 * Converts dp values to whole pixels.
 */
package com.zenbenor.zhuangkufast.app.utils

import android.content.Context

object DensityUtil {
    /**
     * dp to px, rounded.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds the result: 3 dp at density 2.75 is 8.25, plus 0.5
        // is 8.75, which truncates to 8.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
