package com.elsanex.toyo.function.main.more.promotion.bean

import unnamed.JsonKey

/**
 * 描述：推广说明
 */
data class IllustratingBean(@JsonKey(value = "code") val code: String = "",
                            @JsonKey(value = "data") val data: Map<String, String> = emptyMap(),
                            @JsonKey(value = "msg") val msg: String = "") {
}
