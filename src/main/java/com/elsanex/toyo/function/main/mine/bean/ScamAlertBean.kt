package com.elsanex.toyo.function.main.mine.bean

import unnamed.JsonKey

/**
 * data defaults to an empty ScamAlert, so it is never null.
 */
data class ScamAlertBean(@JsonKey(value = "code") val code: String = "",
                         @JsonKey(value = "data") val data: ScamAlert = ScamAlert(),
                         @JsonKey(value = "msg") val msg: String = "") {
}
