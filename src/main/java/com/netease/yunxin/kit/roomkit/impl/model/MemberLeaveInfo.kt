package com.netease.yunxin.kit.roomkit.impl.model

/**
 * A member that left, and why (a device and a reason type such as "SELF_KICK").
 */
data class MemberLeaveInfo(
    val userUuid: String,
    val rtcUid: String?,
    val reason: Reason?
) {
    data class Reason(val type: String?, val deviceId: String?)
}
