package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberStatesHolder
import com.netease.yunxin.kit.roomkit.impl.model.RoomStatesHolder

/**
 * Base for dispatchers that apply room and member state changes. Subclasses provide the state
 * editors and add or remove members, and commit runs after a batch of changes.
 */
abstract class EventsDispatcher {
  var ts: Long? = null

  abstract fun getRoomStatesEditor(): RoomStatesHolder

  abstract fun getMemberStatesEditor(
    userUuid: String,
    rtcUid: String?,
  ): RoomMemberStatesHolder?

  abstract fun addMembers(data: List<RoomMemberImpl>)

  /**
   * Each pair holds a user UUID and an optional second string.
   */
  abstract fun removeMembers(payload: List<Pair<String, String?>>)

  /**
   * Does nothing by default, so subclasses with nothing to flush need not override it.
   */
  open fun commit() {
  }
}
