/*
 * Carries an updated room's scene type and resources; resources default to a new RoomResources()
 * when not given.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class UpdateRoomResultConfig(
    val sceneType: String,
    val resource: RoomResources = RoomResources(),
)
