package com.zenbenor.zhuangkufast.app.entity

/**
 * A city (Citytbl/GetCityList, Citytbl/GetLocation).
 */
class CityTabEntity {
    var cityid: Int = 0
    var cityname: String = ""
}
