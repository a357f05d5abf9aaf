/*
 * Holds the whiteboard permissions for room properties, which may not be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class PermissionsRoomProperties(
  val whiteboard: PermissionsWhiteboard,
)
