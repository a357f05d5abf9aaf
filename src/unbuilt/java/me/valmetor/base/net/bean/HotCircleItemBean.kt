package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import unnamed.n03

/**
 * Built without arguments, data is an empty list, never null.
 */
@n03
data class HotCircleItemBean(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("data")
    val data: List<HotCircleItem> = emptyList(),
    @SerializedName("msg")
    val msg: String = ""
)
