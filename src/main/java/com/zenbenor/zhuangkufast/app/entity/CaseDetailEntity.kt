/*
 * Holds one case's detail as three nested parts: the case itself, its picture list and its
 * company. Every field starts at a non-null default, so an instance can be read before any data
 * fills it.
 */
package com.zenbenor.zhuangkufast.app.entity

/**
 * One case's detail (Zsal/GetZsalModelNew): the case, its pictures and its company.
 */
class CaseDetailEntity {
    var zsalModel: ZsalModelBean = ZsalModelBean()
    var imgList: MutableList<ImgListBean> = ArrayList()
    var companyEntity: CompanyEntityBean = CompanyEntityBean()

    class ZsalModelBean {
        var alid: Int = 0
        var alname: String = ""
        var aljs: String = ""
        var minpic: String = ""
        var hometypename: String = ""
        var altypename: String = ""
        var almj: String = ""
        var alprice: Int = 0
        // Stored as an Int rather than a Boolean, like isGiveUp below.
        var isCollection: Int = 0
        var isGiveUp: Int = 0
        var likecount: Int = 0
        var collectionCount: Int = 0
    }

    class ImgListBean {
        var picurl: String = ""
        var roomtypename: String = ""
        var imgjs: String = ""
    }

    class CompanyEntityBean {
        var gsId: Int = 0
        var gsName: String = ""
        var gsLogo: String = ""
        var gsAddr: String = ""
        var excellentCaseStr: String = ""
    }
}
