package com.zenbenor.zhuangkufast.app.onekeylogin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.zenbenor.zhuangkufast.app.onekeylogin.config.DialogBottomConfig
import com.zenbenor.zhuangkufast.app.onekeylogin.config.DialogPortConfig

/**
 * The login screen: shows the one-key auth page (bottom dialog, or the portrait dialog when the
 * "port" extra is true). Its close and code-login links finish this screen; leaving the page with
 * Back does too.
 */
class OneKeyLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authHelper = PhoneNumberAuthHelper.getInstance(this) { finish() }
        val config = if (intent.getBooleanExtra("port", false)) DialogPortConfig(this, authHelper)
        else DialogBottomConfig(this, authHelper)
        config.configAuthPage()
        authHelper.getLoginToken(this, 5000)
    }
}
