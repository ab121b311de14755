package com.zenbenor.zhuangkufast.app.entity

/**
 * The home page's ad (App/GetFastIndexAd).
 */
class HomeBannerEntity {
    var imgUrl: String? = null
    var jumpUrl: String? = null
}
