/*
 * Holds the joined members given at construction and hands that same list to each listener it is
 * invoked with.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal class MembersJoinNotifier(private val members: List<RoomMemberImpl>) :
    (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    listener.onMemberJoinRoom(members)
  }
}
