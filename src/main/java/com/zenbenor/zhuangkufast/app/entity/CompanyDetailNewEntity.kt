package com.zenbenor.zhuangkufast.app.entity

/**
 * One section of a company's detail page (Zsgs/GetComprehensiveDataList): sort 1 service, 2 active,
 * 3 cases, 4 sites, 5 comments. count is the server's total for the section.
 */
class CompanyDetailNewEntity {
    var sort: Int = 0
    var count: Int = 0
    var detailsData: MutableList<DetailsDataBean> = ArrayList()
    var appraiseLable: MutableList<CompanyTypeThirdEntity> = ArrayList()

    /**
     * An item of a section. Services: name, iconImage. Actives: title, content, time. Cases and
     * sites: id, title, pic. Comments: name, iconImage, time, service, designer, arts, isSign,
     * content, images.
     */
    class DetailsDataBean {
        var id: Int = 0
        var name: String = ""
        var title: String = ""
        var pic: String = ""
        var content: String = ""
        var time: String = ""
        var iconImage: String = ""
        var service: String = ""
        var designer: String = ""
        var arts: String = ""
        var isSign: Boolean = false
        var images: MutableList<String> = ArrayList()
    }
}
