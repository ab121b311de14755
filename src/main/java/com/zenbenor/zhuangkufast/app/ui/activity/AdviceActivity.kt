/*
 * Rejects blank feedback with a toast and posts the rest to App/AddAdvice with the current user
 * id.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.view.View
import android.widget.EditText
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * Feedback screen: sends the text, thanks the user and closes.
 */
class AdviceActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_advice_layout
    }

    override fun init() {
        val etAdvice = findViewById<EditText>(R.id.et_advice)
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            val content = etAdvice.text.toString().trim()
            // Trimming first means whitespace-only text counts as empty and is never sent.
            if (content.isEmpty()) {
                showBottomToast("请输入您的意见或建议")
                return@setOnClickListener
            }
            // The untyped overload returns Post, so the answer type comes from the observer's
            // BaseResponse<Any>; a logged-out user sends UserId 0.
            RetrofitClient.getInstance().invokePostBody(this, "App/AddAdvice", mapOf("UserId" to UserDao.getUserId().toInt(), "Content" to content))
                .subscribe(object : RecObserver<BaseResponse<Any>>(this, false, true) {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        showBottomToast("感谢您的反馈")
                        finish()
                    }

                    // RecObserver already shows the failure as a toast here, and the screen stays
                    // open with the text kept.
                    override fun onFail(msg: String, code: Int) {}
                })
        }
    }
}
