/*
 * Plain holder with non-null defaults: the overall score and the three partial scores are doubles,
 * the evaluation figures arrive as strings, and the VIP and bond flags arrive as Ints.
 */
package com.zenbenor.zhuangkufast.app.entity

/**
 * A company's detail header (Zsgs/GetCompanyModel).
 */
class DecorateCompanyDetailEntity {
    var gsId: Int = 0
    var gsUserId: Int = 0
    var gsName: String = ""
    var gsLogo: String = ""
    var gsAddr: String = ""
    var score: Double = 0.0
    var goodEvaluationStr: String = ""
    var evaluateNumber: String = ""
    var designScore: Double = 0.0
    var constructionScore: Double = 0.0
    var serviceScore: Double = 0.0
    var isVip: Int = 0
    var isPayBond: Int = 0
}
