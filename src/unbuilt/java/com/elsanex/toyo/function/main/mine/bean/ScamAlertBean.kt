package com.elsanex.toyo.function.main.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * data defaults to an empty ScamAlert, so it is never null.
 */
data class ScamAlertBean(@SerializedName(value = "code") val code: String = "",
                         @SerializedName(value = "data") val data: ScamAlert = ScamAlert(),
                         @SerializedName(value = "msg") val msg: String = "") {
}
