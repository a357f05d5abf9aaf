/*
 * Removes a batch of members from the room context when invoked, passing the list through
 * unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal class MembersRemoveDispatcher(private val roomContext: RoomContextImpl) :
    (List<RoomMemberImpl>) -> Unit {
  override fun invoke(members: List<RoomMemberImpl>) {
    roomContext.removeMembers(members)
  }
}
