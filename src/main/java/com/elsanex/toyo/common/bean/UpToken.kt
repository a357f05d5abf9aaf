package com.elsanex.toyo.common.bean

/**
 * The answer of qiniu/getUpToken: the token an upload to the file store needs.
 */
data class UpToken(
    val code: String? = null,
    val msg: String? = null,
    val data: Data? = null
) {
    data class Data(val upToken: String? = null)
}
