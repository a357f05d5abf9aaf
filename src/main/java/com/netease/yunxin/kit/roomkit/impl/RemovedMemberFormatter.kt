/*
 * Formats a member as "(userUuid, name)", for example "(u1, Ann)".
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal object RemovedMemberFormatter : (RoomMemberImpl) -> CharSequence {
  override fun invoke(member: RoomMemberImpl): CharSequence = with(member) { "($userUuid, $name)" }
}
