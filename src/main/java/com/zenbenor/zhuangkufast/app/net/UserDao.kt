/*
 * Keeps the session and settings as SharedPreferences entries: the user as one JSON string that is
 * parsed anew on every read, the rest as plain values. Every setter passes true to SPUtils, so the
 * write is committed at once.
 */
package com.zenbenor.zhuangkufast.app.net

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.zenbenor.zhuangkufast.app.entity.UserInfoEntity

/**
 * The user's data kept on the device (SharedPreferences through SPUtils).
 */
object UserDao {
    private const val KEY_USER = "user_info"
    private const val KEY_MESSAGE = "message_setting"
    private const val KEY_CITY_NAME = "city_name"
    private const val KEY_CITY_ID = "city_id"

    /**
     * The logged-in user's id as text, "0" when logged out.
     */
    @JvmStatic
    fun getUserId(): String = getUserInfo()?.userId?.toString() ?: "0"

    @JvmStatic
    fun getUserInfo(): UserInfoEntity? {
        val json = SPUtils.getInstance().getString(KEY_USER, "")
        // An empty stored string means nobody is logged in, so the result is null rather than a
        // blank entity.
        return if (json.isEmpty()) null else Gson().fromJson(json, UserInfoEntity::class.java)
    }

    /**
     * null logs out.
     */
    @JvmStatic
    fun setUserInfo(info: UserInfoEntity?) {
        if (info == null) SPUtils.getInstance().remove(KEY_USER, true)
        else SPUtils.getInstance().put(KEY_USER, Gson().toJson(info), true)
    }

    /**
     * Messages default to on until the user changes them.
     */
    @JvmStatic
    fun getMessageSetting(): Boolean = SPUtils.getInstance().getBoolean(KEY_MESSAGE, true)

    @JvmStatic
    fun setMessageSetting(on: Boolean) = SPUtils.getInstance().put(KEY_MESSAGE, on, true)

    @JvmStatic
    fun getCityName(): String = SPUtils.getInstance().getString(KEY_CITY_NAME, "")

    @JvmStatic
    fun setCityName(name: String) = SPUtils.getInstance().put(KEY_CITY_NAME, name, true)

    /**
     * With no city stored, the id read here is 1 and the name read above is empty.
     */
    @JvmStatic
    fun getCityId(): Int = SPUtils.getInstance().getInt(KEY_CITY_ID, 1)

    @JvmStatic
    fun setCityId(id: Int) = SPUtils.getInstance().put(KEY_CITY_ID, id, true)
}
