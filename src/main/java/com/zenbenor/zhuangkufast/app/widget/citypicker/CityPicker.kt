package com.zenbenor.zhuangkufast.app.widget.citypicker

import androidx.fragment.app.Fragment
import com.zenbenor.zhuangkufast.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.zhuangkufast.app.widget.citypicker.model.LocatedCity

/**
 * Opens the city picker over a fragment, and later hands the open picker the located city.
 */
class CityPicker private constructor(private val fragment: Fragment) {
    private var listener: OnPickListener? = null

    fun setOnPickListener(listener: OnPickListener): CityPicker {
        this.listener = listener
        return this
    }

    fun show() {
        val dialog = CityPickerDialogFragment()
        dialog.onPickListener = listener
        dialog.show(fragment.childFragmentManager, TAG)
    }

    /**
     * state [CityPickerDialogFragment.LOCATE_SUCCESS] (132) shows the city in the located row;
     * any other state shows the row as failed. Does nothing when no picker is open.
     */
    fun locateComplete(location: LocatedCity, state: Int) {
        (fragment.childFragmentManager.findFragmentByTag(TAG) as? CityPickerDialogFragment)?.locationChanged(location, state)
    }

    companion object {
        private const val TAG = "CityPicker"

        @JvmStatic
        fun from(fragment: Fragment): CityPicker = CityPicker(fragment)
    }
}
