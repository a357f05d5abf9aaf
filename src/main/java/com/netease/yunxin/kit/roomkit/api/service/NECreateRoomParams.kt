package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NERoomProfile

/**
 * What a new room is made of.
 */
data class NECreateRoomParams(
    val roomUuid: String,
    val roomName: String,
    val templateId: Int,
    val password: String? = null,
    val seatInitParams: NESeatInitParams? = null,
    val initialProperties: Map<String, String> = emptyMap(),
    val roomProfile: NERoomProfile = NERoomProfile.COMMUNICATION,
    val roomExt: String? = null
)
