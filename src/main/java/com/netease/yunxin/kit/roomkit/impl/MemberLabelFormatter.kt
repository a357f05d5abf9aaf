/*
 * Formats a member as "(userUuid, name)"; for example, uuid u1 and name Ann give "(u1, Ann)".
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

private object MemberLabelFormatter : (RoomMemberImpl) -> CharSequence {
  override fun invoke(member: RoomMemberImpl): CharSequence {
    return "(${member.userUuid}, ${member.name})"
  }
}
