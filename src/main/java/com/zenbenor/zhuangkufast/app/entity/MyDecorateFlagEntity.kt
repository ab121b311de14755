package com.zenbenor.zhuangkufast.app.entity

/**
 * A company type or sort choice: key is sent to the server, value is shown. isChecked is the
 * app's own selection state.
 */
class MyDecorateFlagEntity {
    var key: String = ""
    var value: String = ""
    var isChecked: Boolean = false
}
