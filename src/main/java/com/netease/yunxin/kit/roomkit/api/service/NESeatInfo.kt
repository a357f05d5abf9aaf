package com.netease.yunxin.kit.roomkit.api.service

/**
 * The room's seats: who created them, who manages them, and every seat.
 */
data class NESeatInfo(
    val seatCreatorUserUuid: String?,
    val seatManagerUserUuidList: List<String>,
    val seatIndexList: List<NESeatItem>
)
