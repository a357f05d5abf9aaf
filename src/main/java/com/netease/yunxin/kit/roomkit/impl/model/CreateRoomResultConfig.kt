package com.netease.yunxin.kit.roomkit.impl.model

/**
 * What a new room was made of: its template and resources.
 */
data class CreateRoomResultConfig(
    val configId: Int?,
    val resource: RoomResources?
)
