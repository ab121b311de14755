/*
 * Fills a full-screen list from the backend's city request and reports a choice, a cancel or a
 * locate request through onPickListener. onViewCreated wires the cancel button, the located row
 * and the list, and then posts the request. locationChanged is called from outside once locating
 * ends. It stores locatedCity and locateFailed, and showLocated renders them. Every pick dismisses
 * the dialog before calling onPick.
 */
package com.zenbenor.zhuangkufast.app.widget.citypicker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CityTabEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.widget.citypicker.adapter.CityListAdapter
import com.zenbenor.zhuangkufast.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.zhuangkufast.app.widget.citypicker.model.City
import com.zenbenor.zhuangkufast.app.widget.citypicker.model.LocatedCity

/**
 * Full-screen list of the backend's cities under a "located city" row. The row asks the listener
 * to locate until locationChanged brings a city; after that a tap picks that city.
 */
class CityPickerDialogFragment : AppCompatDialogFragment() {
    var onPickListener: OnPickListener? = null
    private var locatedCity: LocatedCity? = null
    /**
     * Set only by a failed locationChanged and cleared by a successful one; with locatedCity it
     * picks one of the row's three texts.
     */
    private var locateFailed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-floating theme makes the dialog fill the screen.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cp_dialog_city_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.cp_cancel).setOnClickListener {
            dismiss()
            onPickListener?.onCancel()
        }
        view.findViewById<TextView>(R.id.cp_located_city).setOnClickListener {
            // Read into a local once so the null check can smart-cast it.
            val city = locatedCity
            if (city == null) onPickListener?.onLocate() else pick(0, city)
        }
        // Applies state that locationChanged stored before the view existed, since showLocated
        // does nothing while view is null.
        showLocated()

        val adapter = CityListAdapter()
        // Adding 1 keeps list rows after the located row's position 0, e.g. the city at index 2 is
        // reported as position 3.
        adapter.setOnItemClickListener { _, _, position -> pick(position + 1, adapter.data[position]) }
        val list = view.findViewById<RecyclerView>(R.id.cp_city_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        RetrofitClient.getInstance().invokePostBody(context, "Citytbl/GetCityList", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>?>?>(context, false, true) {
                override fun onSuccess(t: BaseResponse<List<CityTabEntity>?>?) {
                    // A null response or null data passes null to setList, which leaves the list
                    // empty.
                    adapter.setList(t?.data?.map { City(it.cityname, it.cityid) })
                }

                override fun onFail(msg: String, code: Int) {
                }
            })
    }

    /**
     * Runs for back presses and outside touches but not for dismiss(), so the cancel button
     * reports onCancel itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onPickListener?.onCancel()
    }

    fun locationChanged(location: LocatedCity, state: Int) {
        // Any state other than LOCATE_SUCCESS drops a city located earlier, so a failed retry
        // turns the row back to the failure text.
        locatedCity = if (state == LOCATE_SUCCESS) location else null
        locateFailed = state != LOCATE_SUCCESS
        showLocated()
    }

    private fun showLocated() {
        view?.findViewById<TextView>(R.id.cp_located_city)?.text = when {
            locatedCity != null -> locatedCity?.cityname
            locateFailed -> "定位失败，点击重试"
            else -> "点击定位当前城市"
        }
    }

    private fun pick(position: Int, city: City) {
        dismiss()
        onPickListener?.onPick(position, city)
    }

    companion object {
        const val LOCATE_SUCCESS = 132
    }
}
