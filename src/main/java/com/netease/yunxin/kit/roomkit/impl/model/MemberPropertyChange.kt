/*
 * Reports a change to a member's property map, holding the maps before and after plus a
 * MapChangeDetail of the change.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail

class MemberPropertyChange(
  override val source: RoomMemberImpl,
  override val oldValue: Map<String, NERoomPropertyHolder>,
  override val newValue: Map<String, NERoomPropertyHolder>,
  val detail: MapChangeDetail<String, NERoomPropertyHolder>
) : MemberPropertyChangeEvent() {

  /**
   * Prints detail rather than both full maps, keeping logs short.
   */
  override fun toString(): String {
    return "${this::class.java.simpleName}" +
      "(${source.userUuid}, ${source.name}, $detail)"
  }
}
