package com.zenbenor.zhuangkufast.app.entity

/**
 * A business area of a city (Citytbl/GetAreaList). areaid 0 means any area.
 */
class AreaEntity {
    var areaid: Int = 0
    var areaname: String = ""
}
