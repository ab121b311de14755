package com.zenbenor.zhuangkufast.app.widget.citypicker.model

/**
 * A city of the picker: the backend's city name and id.
 */
open class City(var cityname: String?, var cityid: Int?)
