/*
 * Plain member record with user, role, RTC, property and stream details. Its toString prints only
 * the name and uuid.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RoomMember(
    val userName: String,
    /** 成员的账号ID */
    val userUuid: String,
    val userIcon: String?,
    val role: String,
    val rtcUid: String?,
    val properties: MemberProperties,
    val streams: StreamsInfo,
    val clientType: String,
    val ext: String?,
) {
    override fun toString(): String {
        return "Member($userName, $userUuid)"
    }
}
