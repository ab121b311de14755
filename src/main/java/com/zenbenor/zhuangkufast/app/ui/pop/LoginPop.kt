/*
 * Phone-and-code login in a centre popup. The send-code button posts the trimmed phone to
 * App/SendCode and only shows a toast on success. The login button posts the phone and code to
 * App/Login, stores the returned user through UserDao and dismisses. onDismiss passes every close
 * to the optional listener, whether or not login succeeded.
 */
package com.zenbenor.zhuangkufast.app.ui.pop

import android.content.Context
import android.view.View
import android.widget.EditText
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.UserInfoEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * Code login: asks the backend for a code for the phone, then logs in with phone and code and
 * stores the user. The listener hears when the popup closes, logged in or not.
 */
class LoginPop(context: Context, private val listener: OnDismissListener?) : CenterPopupView(context) {

    /**
     * Called for every close, so callers must check the login state themselves, for example with
     * userNotLogin.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_login_layout
    }

    override fun onCreate() {
        super.onCreate()
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        findViewById<View>(R.id.tv_send_code).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            // An empty phone stops here, before any request.
            if (phone.isEmpty()) {
                showBottomToast("请输入手机号")
                return@setOnClickListener
            }
            RetrofitClient.getInstance().invokePostBody(context, "App/SendCode", mapOf("Phone" to phone))
                .subscribe(object : RecObserver<BaseResponse<Any>>(context, false, true) {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        showBottomToast("验证码已发送")
                    }

                    override fun onFail(msg: String, code: Int) {}
                })
        }
        findViewById<View>(R.id.tv_login).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            if (phone.isEmpty() || code.isEmpty()) {
                // The phone is checked first, so when both fields are empty only the phone prompt
                // shows.
                showBottomToast(if (phone.isEmpty()) "请输入手机号" else "请输入验证码")
                return@setOnClickListener
            }
            RetrofitClient.getInstance().invokePostBody(context, "App/Login", mapOf("Phone" to phone, "Code" to code))
                .subscribe(object : RecObserver<BaseResponse<UserInfoEntity>>(context, false, true) {
                    override fun onSuccess(t: BaseResponse<UserInfoEntity>?) {
                        // The data is passed to setUserInfo even when it is null, unlike
                        // PersonalDataActivity, which skips null data.
                        UserDao.setUserInfo(t?.data)
                        // The popup closes only on success; a failed login keeps it open with the
                        // fields filled.
                        dismiss()
                    }

                    override fun onFail(msg: String, code: Int) {}
                })
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // The listener may be null. When present, it is called after super.onDismiss has run.
        listener?.onDismiss()
    }
}
