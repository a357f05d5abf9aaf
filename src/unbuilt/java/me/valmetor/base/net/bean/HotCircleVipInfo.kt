package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import unnamed.n03

/**
 * All three fields default to empty strings rather than null.
 */
@n03
data class HotCircleVipInfo(
    @SerializedName("vip_time")
    val vipTime: String = "",
    @SerializedName("vip_status")
    val vipStatus: String = "",
    @SerializedName("vip_lasttime")
    val lastTime: String = ""
)
