/*
 * Holds the result of a room update: the room's name, uuid, config and an optional ext string.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class UpdateRoomInfoResult(
    val roomName: String,
    val roomUuid: String,
    val config: UpdateRoomResultConfig,
    val ext: String?,
)
