/*
 * Tells a room listener that the local member left the RTC channel, passed as a one-element list.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class MemberLeaveRtcNotifier(private val roomContext: RoomContextImpl) :
    (NERoomListener) -> Unit {

  override fun invoke(listener: NERoomListener) {
    listener.onMemberLeaveRtcChannel(listOf(roomContext.localMember))
  }
}
