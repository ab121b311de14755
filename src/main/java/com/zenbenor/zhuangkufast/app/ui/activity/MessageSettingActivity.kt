/*
 * Shows one switch for the message setting, filled from UserDao when the screen opens. The value
 * is saved only when tv_forward is tapped, and that tap also closes the screen.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import androidx.appcompat.widget.SwitchCompat
import com.zenbenor.zhuangkufast.app.net.UserDao

class MessageSettingActivity : BaseActivity(){
    override fun setLayoutId(): Int {
        return R.layout.activity_message_setting_layout
    }

    override fun init() {
        // Uses dark status bar icons on a white status bar and fits the content below the system
        // bars.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        val btnSwitch2 = findViewById<SwitchCompat>(R.id.btnSwitch2)
        btnSwitch2.isChecked = UserDao.getMessageSetting()
        // Leaving any other way, such as with back, discards a changed switch.
        findViewById<View>(R.id.tv_forward).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                UserDao.setMessageSetting(btnSwitch2.isChecked)
                this@MessageSettingActivity.finish()
            }
        })

    }
}
