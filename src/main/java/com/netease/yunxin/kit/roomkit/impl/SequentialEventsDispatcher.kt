/*
 * Binds the abstract EventsDispatcher to one room's RoomData: member additions and removals go to
 * caller-supplied delegates, while state edits go straight to the room or to a matching member.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberStatesHolder

internal class SequentialEventsDispatcher(
    private val roomData: RoomData,
    private val addMembersDelegate: (List<RoomMemberImpl>) -> Unit,
    private val removeMembersDelegate: (List<RoomMemberImpl>) -> Unit
) : EventsDispatcher() {
  override fun addMembers(members: List<RoomMemberImpl>) =
      addMembersDelegate.invoke(members)

  /**
   * A pair is dropped unless that user exists with an equal rtcUid (null equals null), e.g. ("u1",
   * "5") against stored rtcUid "6" is skipped.
   */
  override fun removeMembers(members: List<Pair<String, String?>>) {
    removeMembersDelegate.invoke(
        members.mapNotNull { (userUuid, rtcUid) ->
          roomData.getMember(userUuid)?.takeIf { it.rtcUid == rtcUid }
        }
    )
  }

  override fun getRoomStatesEditor() = roomData

  /**
   * Uses the same rtcUid match, so a stale rtcUid yields null and no edit is applied.
   */
  override fun getMemberStatesEditor(userUuid: String, rtcUid: String?): RoomMemberStatesHolder? {
    return roomData.getMember(userUuid)?.takeIf { it.rtcUid == rtcUid }
  }
}
