package com.zenbenor.zhuangkufast.app.entity

/**
 * A row of the case list (Zsal/GetTypeZsalList).
 */
class CaseListBean {
    var alid: Int = 0
    var alname: String = ""
    var hometypename: String = ""
    var almj: String = ""
    var altypename: String = ""
    var minpic: String = ""
}
