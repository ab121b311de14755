package com.zenbenor.zhuangkufast.app.net

/**
 * The backend's envelope: code 200 is success, msg tells what went wrong otherwise.
 */
@Suppress("UNCHECKED_CAST")
class BaseResponse<T> {
    val code: Int = 0
    val msg: String? = null

    @get:JvmName("data")
    val data: T = null as T

    fun getData(): T = data
}
