/*
 * Member property change event that carries a member's old and new ext strings; either may be
 * null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class MemberExtChange(
  override val source: RoomMemberImpl,
  override val oldValue: String?,
  override val newValue: String?
): MemberPropertyChangeEvent()
