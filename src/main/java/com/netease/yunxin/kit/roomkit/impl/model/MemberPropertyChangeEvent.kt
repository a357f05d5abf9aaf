/*
 * Sealed base for member property change events; it narrows source to RoomMemberImpl so toString
 * can print that member's userUuid and name.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeEvent

sealed class MemberPropertyChangeEvent : PropertyChangeEvent {

  abstract override val source: RoomMemberImpl

  override fun toString(): String {
    return javaClass.simpleName +
      "(${source.userUuid}, ${source.name}, $oldValue -> $newValue)"
  }
}
