package com.zenbenor.zhuangkufast.app.widget.citypicker.model

/**
 * The city found by locating; code is the backend's city id as text.
 */
class LocatedCity(name: String?, val province: String?, val code: String?) : City(name, code?.toIntOrNull())
