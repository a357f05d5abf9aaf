/*
 * Calls onMemberLeaveRoom on whichever room listener it is given, passing the member list captured
 * at construction.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal class MemberLeaveNotifier(private val members: List<RoomMemberImpl>) : (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    listener.onMemberLeaveRoom(members)
  }
}
