package com.elsanex.toyo.function.main.mine.bean

import unnamed.JsonKey

/**
 * Both fields default to empty strings, so a no-argument instance is valid.
 */
data class ScamAlert(@JsonKey(value = "type") val type: String = "",
                     @JsonKey(value = "url") val url: String = "") {
}
