/*
 * Holds a created room's name, uuid, optional archive id and result config.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class CreateRoomResult(
    val roomName: String,
    val roomUuid: String,
    val roomArchiveId: String?,
    val config: CreateRoomResultConfig
)
