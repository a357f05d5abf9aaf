package com.elsanex.toyo.function.main.more.promotion.bean

import com.google.gson.annotations.SerializedName

/**
 * 描述：推广说明
 */
data class IllustratingBean(@SerializedName(value = "code") val code: String = "",
                            @SerializedName(value = "data") val data: Map<String, String> = emptyMap(),
                            @SerializedName(value = "msg") val msg: String = "") {
}
