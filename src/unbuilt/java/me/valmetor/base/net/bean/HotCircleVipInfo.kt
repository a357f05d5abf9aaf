package me.valmetor.base.net.bean

import unnamed.en1
import unnamed.n03

/**
 * All three fields default to empty strings rather than null.
 */
@n03
data class HotCircleVipInfo(
    @en1("vip_time")
    val vipTime: String = "",
    @en1("vip_status")
    val vipStatus: String = "",
    @en1("vip_lasttime")
    val lastTime: String = ""
)
