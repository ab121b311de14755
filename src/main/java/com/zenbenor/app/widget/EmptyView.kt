/*
 * Builds the empty-state view in code: one full-width text line, centred, with 120 pixels of
 * padding above and below, inside a FrameLayout.
 */
package com.zenbenor.app.widget

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * What a list shows while it has no rows.
 */
class EmptyView(context: Context) : FrameLayout(context) {
    init {
        addView(TextView(context).apply {
            text = "暂无数据"
            gravity = Gravity.CENTER
            setPadding(0, 120, 0, 120)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
