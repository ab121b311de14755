/*
 * Company-type dropdown. load posts an empty body to Zsgs/GetCompanyType and lists the returned
 * entries by their value field. Picks and the close reach the OnItemClickListener through
 * ChoicePopup.
 */
package com.zenbenor.zhuangkufast.app.ui.pop

import android.content.Context
import com.zenbenor.zhuangkufast.app.entity.MyDecorateFlagEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver

/**
 * The company types under the type header.
 */
class ScreenPopup(context: Context, listener: OnItemClickListener) :
    ChoicePopup<MyDecorateFlagEntity>(context, { it.value }, listener::itemClick, listener::dismiss) {

    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity)
        fun dismiss()
    }

    override fun load() {
        RetrofitClient.getInstance().invokePostBody(context, "Zsgs/GetCompanyType", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context, false, true) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    // Null data is passed to setList as it is; a failed request leaves the list
                    // empty.
                    adapter.setList(t?.data)
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }
}
