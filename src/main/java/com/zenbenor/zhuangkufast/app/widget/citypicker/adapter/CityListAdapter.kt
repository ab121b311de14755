/*
 * Binds each City to a cp_item_city row and shows only its name. Taps are handled by the picker,
 * which sets the adapter's item-click listener.
 */
package com.zenbenor.zhuangkufast.app.widget.citypicker.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.widget.citypicker.model.City

/**
 * One row per city of the picker's list.
 */
class CityListAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.cp_item_city) {
    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.cp_city_name, item.cityname)
    }
}
