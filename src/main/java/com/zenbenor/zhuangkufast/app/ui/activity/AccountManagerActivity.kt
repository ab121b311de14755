/*
 * Its only action goes through UserDao.setUserInfo(null), which removes the stored user entry, so
 * later UserDao.getUserId calls return "0" until another login.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.view.View
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.net.UserDao

/**
 * Account screen: logging out forgets the stored user and closes.
 */
class AccountManagerActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_account_manager_layout
    }

    override fun init() {
        findViewById<View>(R.id.tv_logout).setOnClickListener {
            UserDao.setUserInfo(null)
            finish()
        }
    }
}
