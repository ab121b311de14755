package com.zenbenor.zhuangkufast.app.entity

/**
 * A company's introduction and pictures (Zsgs/GetCompanyInfo).
 */
class CompanyInfoEntity {
    var gsId: Int = 0
    var gsName: String = ""
    var gsContent: String = ""
    var picList: MutableList<DecorateBannerEntity> = ArrayList()
}
