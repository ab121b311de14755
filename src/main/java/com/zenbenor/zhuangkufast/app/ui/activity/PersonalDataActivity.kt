/*
 * Lets the user change their nickname. init fills the field from the stored user info. The save
 * button posts the trimmed nickname and the stored user id to App/UpdateNickName. On success, the
 * user entity the backend returns replaces the stored one through UserDao, and then the screen
 * closes.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.view.View
import android.widget.EditText
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.UserInfoEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * Personal data: saving sends the nickname, stores the user the backend returns and closes.
 */
class PersonalDataActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_personal_data_layout
    }

    override fun init() {
        val etNickname = findViewById<EditText>(R.id.et_nickname)
        // If there is no stored user or no nickname, a null reaches setText and the field starts
        // empty.
        etNickname.setText(UserDao.getUserInfo()?.nickName)
        findViewById<View>(R.id.tv_save).setOnClickListener {
            val nickName = etNickname.text.toString().trim()
            // The text is trimmed before this check, so a nickname of only spaces counts as empty
            // and nothing is sent.
            if (nickName.isEmpty()) {
                showBottomToast("请输入昵称")
                return@setOnClickListener
            }
            RetrofitClient.getInstance().invokePostBody(this, "App/UpdateNickName", mapOf("UserId" to UserDao.getUserId().toInt(), "NickName" to nickName))
                .subscribe(object : RecObserver<BaseResponse<UserInfoEntity>>(this, false, true) {
                    override fun onSuccess(t: BaseResponse<UserInfoEntity>?) {
                        // A response with null data leaves the stored user unchanged, but the
                        // screen still closes.
                        t?.data?.let { UserDao.setUserInfo(it) }
                        finish()
                    }

                    override fun onFail(msg: String, code: Int) {}
                })
        }
    }
}
