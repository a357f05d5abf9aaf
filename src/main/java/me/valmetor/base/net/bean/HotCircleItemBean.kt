/*
 * Wraps a response code, a message and the HotCircleItem list read from the data key.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Every property has a default, so Gson's no-arg construction keeps those defaults for absent
 * keys.
 */
@Keep
data class HotCircleItemBean(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("data")
    val data: List<HotCircleItem> = emptyList(),
    @SerializedName("msg")
    val msg: String = ""
)
