package com.zenbenor.zhuangkufast.app.entity

/**
 * A building site's detail (Zsgd/GetSiteModel).
 */
class SiteDetailEntity {
    var id: Int = 0
    var title: String = ""
    var content: String = ""
    var imgList: MutableList<String> = ArrayList()
}
