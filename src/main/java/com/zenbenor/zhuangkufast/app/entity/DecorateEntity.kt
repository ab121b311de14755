package com.zenbenor.zhuangkufast.app.entity

/**
 * A row of the company list (Zsgs/GetCompanyNewListSy). isVip 1: signed merchant; isPayBond 1:
 * bond paid (guaranteed decoration).
 */
class DecorateEntity {
    var gsId: Int = 0
    var gsName: String = ""
    var gsLogo: String? = null
    var overallEvaluation: Double = 0.0
    var evaluateCountStr: String = ""
    var excellentCaseStr: String = ""
    var goodEvaluationStr: String = ""
    @get:JvmName("getIsVip")
    var isVip: Int = 0
    @get:JvmName("getIsPayBond")
    var isPayBond: Int = 0
}
