/*
 * Each invocation forwards a blacklist-add event to one listener, with the user's uuid, the notify
 * extension and the operator member.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberAddToBlacklistEvent

internal class MemberAddToBlacklistNotifier(
    private val event: MemberAddToBlacklistEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    val userUuid = event.detail.userUuid
    val notifyExt = event.detail.notifyExt
    // If the event has no operator, an empty uuid is passed to the room-context lookup.
    listener.onMemberAddToBlacklist(
        userUuid, notifyExt, roomContext.getMember(event.detail.operatorMember?.userUuid.orEmpty()))
  }
}
