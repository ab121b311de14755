/*
 * Area dropdown for one city. load posts the city name to Citytbl/GetAreaList and fills the list
 * with the returned areas, each row showing its areaname. Picks and the close reach the
 * AreaClickListener through ChoicePopup.
 */
package com.zenbenor.zhuangkufast.app.ui.pop

import android.content.Context
import com.zenbenor.zhuangkufast.app.entity.AreaEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver

/**
 * The city's business areas under the area header.
 */
class ScreenAreaPopup(context: Context, private val cityName: String, listener: AreaClickListener) :
    ChoicePopup<AreaEntity>(context, { it.areaname }, listener::itemClick, listener::dismiss) {

    interface AreaClickListener {
        fun itemClick(item: AreaEntity)
        fun dismiss()
    }

    override fun load() {
        // Called from ChoicePopup.onCreate, so a request goes out each time the popup is created.
        // If it fails, the list stays empty.
        RetrofitClient.getInstance().invokePostBody(context, "Citytbl/GetAreaList", mapOf("CityName" to cityName))
            .subscribe(object : RecObserver<BaseResponse<List<AreaEntity>>>(context, false, true) {
                override fun onSuccess(t: BaseResponse<List<AreaEntity>>?) {
                    adapter.setList(t?.data)
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }
}
