/*
 * Wraps the resources for room creation, defaulting to a newly built RoomResources.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class CreateRoomRequestConfig(
    val resource: RoomResources = RoomResources()
)
