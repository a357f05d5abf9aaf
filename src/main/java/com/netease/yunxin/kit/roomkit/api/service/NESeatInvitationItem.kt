package com.netease.yunxin.kit.roomkit.api.service

/**
 * A pending invitation of a user to a seat.
 */
data class NESeatInvitationItem(
    val seatIndex: Int,
    val userUuid: String
)
