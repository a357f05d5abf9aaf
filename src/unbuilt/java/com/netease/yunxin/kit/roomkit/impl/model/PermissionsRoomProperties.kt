package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Holds only the whiteboard entry, and it is non-null.
 */
internal data class PermissionsRoomProperties(
  val whiteboard: PermissionsWhiteboard,
)
