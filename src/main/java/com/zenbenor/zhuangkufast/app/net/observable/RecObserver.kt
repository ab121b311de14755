package com.zenbenor.zhuangkufast.app.net.observable

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.utils.showBottomToast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands a response to onSuccess, or a refused or failed request to onFail. showProgress shows a
 * progress dialog while the request runs; showFailMsg also shows the failure as a toast.
 */
abstract class RecObserver<T>(private val context: Context?, private val showProgress: Boolean, private val showFailMsg: Boolean) : Observer<T> {
    private var progress: ProgressDialog? = null

    abstract fun onSuccess(t: T?)

    abstract fun onFail(msg: String, code: Int)

    override fun onSubscribe(d: Disposable) {
        if (showProgress && context is Activity && !context.isFinishing) {
            progress = ProgressDialog.show(context, null, "加载中...")
        }
    }

    override fun onNext(t: T & Any) {
        progress?.dismiss()
        if (t is BaseResponse<*> && t.code != 200) fail(t.msg ?: "", t.code) else onSuccess(t)
    }

    override fun onError(e: Throwable) {
        progress?.dismiss()
        fail(e.message ?: "网络错误", -1)
    }

    override fun onComplete() {}

    private fun fail(msg: String, code: Int) {
        if (showFailMsg) showBottomToast(msg)
        onFail(msg, code)
    }
}
