package com.zenbenor.zhuangkufast.app.entity

/**
 * A home banner entry (App/GetFastIndexBannerList). bannerLocation picks the action on tap.
 */
class BannerEntity {
    var id: Int = 0
    var bannerTitle: String = ""
    var bannerAddr: String = ""
    var bannerUrl: String = ""
    var bannerLocation: Int = 0
    var orderCode: String = ""
}
