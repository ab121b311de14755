/*
 * Highlights search keywords in a title by wrapping every case-sensitive match in a foreground
 * colour span.
 */
package com.zenbenor.zhuangkufast.app.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.blankj.utilcode.util.ColorUtils

object KeywordUtil {
    /**
     * Colours every occurrence of each keyword in text with the colour resource colorRes.
     */
    @JvmStatic
    fun matcherSearchTitle(colorRes: Int, text: String?, keywords: Array<String?>?): SpannableString {
        val s = SpannableString(text ?: "")
        val color = ColorUtils.getColor(colorRes)
        // Null and empty keywords are dropped, because an empty key matches at every index and the
        // loop below would never advance.
        keywords?.filterNotNull()?.filter { it.isNotEmpty() }?.forEach { key ->
            var start = s.indexOf(key)
            while (start >= 0) {
                s.setSpan(ForegroundColorSpan(color), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The next search starts at the end of the match, so overlapping matches are
                // skipped: "aa" in "aaa" colours only indices 0 to 2.
                start = s.indexOf(key, start + key.length)
            }
        }
        return s
    }
}
