/*
 * Holds the three strings nested under vip_info of a HotCircleItem.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Every property defaults to an empty string, so a vip_info object missing any key still parses
 * with that field empty.
 */
@Keep
data class HotCircleVipInfo(
    @SerializedName("vip_time")
    val vipTime: String = "",
    @SerializedName("vip_status")
    val vipStatus: String = "",
    @SerializedName("vip_lasttime")
    val lastTime: String = ""
)
