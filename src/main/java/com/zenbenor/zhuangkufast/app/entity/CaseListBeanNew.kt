package com.zenbenor.zhuangkufast.app.entity

/**
 * A case of the home strip (Zsal/GetTypeZsalListNew).
 */
class CaseListBeanNew {
    var alid: Int = 0
    var anliTitle: String = ""
    var minpic: String = ""
    var houseType: String = ""
    var areaType: String = ""
    var roomType: String = ""
}
