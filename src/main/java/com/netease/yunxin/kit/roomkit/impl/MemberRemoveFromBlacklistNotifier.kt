/*
 * Each invocation reports a blacklist removal to one listener: the unblocked user's uuid, the
 * notify extension, and the operator member resolved through the room context.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberRemoveFromBlacklistEvent

internal class MemberRemoveFromBlacklistNotifier(
    private val event: MemberRemoveFromBlacklistEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    val userUuid = event.detail.userUuid
    val notifyExt = event.detail.notifyExt
    // If the event has no operator, an empty uuid is passed to the room-context lookup.
    val operatorMember = roomContext.getMember(event.detail.operatorMember?.userUuid.orEmpty())
    listener.onMemberRemoveFromBlacklist(userUuid, notifyExt, operatorMember)
  }
}
