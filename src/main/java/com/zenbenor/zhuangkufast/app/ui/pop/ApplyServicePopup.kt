/*
 * A centre popup that collects a name and a phone number. It posts them to App/AddApplyService
 * together with the bidPageLocation given at construction. Only the phone is required. On success
 * it shows a thank-you toast and dismisses. On failure the popup stays open and the fields keep
 * their text.
 */
package com.zenbenor.zhuangkufast.app.ui.pop

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * The apply-for-service form: name and phone, sent with the page location it was opened from.
 */
class ApplyServicePopup(context: Context, private val bidPageLocation: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_apply_service_layout

    override fun onCreate() {
        super.onCreate()
        // Closes without sending anything.
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The name may be empty; it is sent as an empty string.
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            if (phone.isEmpty()) {
                "请输入手机号".showBottomToast()
                return@setOnClickListener
            }
            RetrofitClient.getInstance().invokePostBody(context, "App/AddApplyService",
                mapOf("Name" to name, "Phone" to phone, "BidPageLocation" to bidPageLocation))
                .subscribe(object : RecObserver<BaseResponse<Any>>(context, false, true) {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        "提交成功，感谢您的信任，我们会尽快与您联系".showBottomToast()
                        // The popup is dismissed only after the backend accepts, so another tap
                        // before then sends a second request.
                        dismiss()
                    }

                    override fun onFail(msg: String, code: Int) {
                    }
                })
        }
    }
}
