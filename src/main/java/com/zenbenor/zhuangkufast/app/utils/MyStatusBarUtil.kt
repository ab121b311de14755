package com.zenbenor.zhuangkufast.app.utils

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * Draws the page under a transparent status bar; the top bar gets the status bar's height as padding.
 */
object MyStatusBarUtil {
    @JvmStatic
    fun immersive(activity: Activity) {
        ImmersionBar.with(activity).transparentStatusBar().init()
    }

    @JvmStatic
    fun setPaddingSmart(context: Context, view: View) {
        val h = BarUtils.getStatusBarHeight()
        view.layoutParams?.let { if (it.height > 0) it.height += h }
        view.setPadding(view.paddingLeft, view.paddingTop + h, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun darkMode(activity: Activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init()
    }
}
