/*
 * Reports a change to a room's property map, carrying the old map, the new map and the difference
 * between them.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail

class RoomPropertyChange(
  override val source: RoomData,
  override val oldValue: Map<String, NERoomPropertyHolder>,
  override val newValue: Map<String, NERoomPropertyHolder>,
  val detail: MapChangeDetail<String, NERoomPropertyHolder>
) : RoomInfoChangeEvent() {
  /**
   * Logs the room's identity and the difference only, leaving out both full maps.
   */
  override fun toString(): String =
    "${RoomPropertyChange::class.java.simpleName}(${source.roomUuid}, ${source.roomName}, ${source.roomExt}, $detail)"
}
