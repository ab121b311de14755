package com.zenbenor.zhuangkufast.app.widget.citypicker.adapter

import com.zenbenor.zhuangkufast.app.widget.citypicker.model.City

/**
 * Reports the picker's outcome. onPick gets position 0 for the located city and 1.. for the list
 * rows; onLocate asks the caller to locate and answer with CityPicker.locateComplete.
 */
interface OnPickListener {
    fun onPick(position: Int, data: City?)
    fun onLocate()
    fun onCancel()
}
