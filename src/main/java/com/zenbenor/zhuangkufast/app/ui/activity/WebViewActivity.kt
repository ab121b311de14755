/*
 * Loads the "url" extra in a WebView with JavaScript on; a missing extra loads an empty URL.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R

/**
 * Shows the page of the "url" extra.
 */
class WebViewActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_web_view_layout
    }

    override fun init() {
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
