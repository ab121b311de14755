package com.zenbenor.zhuangkufast.app.entity

/**
 * The logged-in user (App/Login, App/UpdateNickName), stored by UserDao.
 */
class UserInfoEntity {
    var userId: Int = 0
    var nickName: String? = null
    var headImage: String? = null
    var phone: String? = null
}
