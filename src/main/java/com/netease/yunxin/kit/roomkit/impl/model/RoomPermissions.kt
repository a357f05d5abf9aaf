/*
 * Pairs a room's permission properties with its permission actions in one value.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RoomPermissions(val properties: PermissionsRoomProperties, val actions: PermissionsRoomActions)
