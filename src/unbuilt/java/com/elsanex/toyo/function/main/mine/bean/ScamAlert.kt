package com.elsanex.toyo.function.main.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to empty strings, so a no-argument instance is valid.
 */
data class ScamAlert(@SerializedName(value = "type") val type: String = "",
                     @SerializedName(value = "url") val url: String = "") {
}
