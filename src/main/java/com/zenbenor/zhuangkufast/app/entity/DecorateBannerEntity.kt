package com.zenbenor.zhuangkufast.app.entity

/**
 * A company picture (Zsgs/GetCompanyInfo picList).
 */
class DecorateBannerEntity {
    var gsimage: String = ""
}
