package com.zenbenor.zhuangkufast.app.entity

/**
 * A comment label: key for filtering, value for showing.
 */
class CompanyTypeThirdEntity {
    var key: String = ""
    var value: String = ""
}
