package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

interface RoomStatesHolder {

  /**
   * Nullable: a room may have no live state.
   */
  var liveState: RoomLiveInfo?

  val propertyHolder: PropertyHolder

  fun updateRecordId(recordId: String?, operator: String?)

  fun updateRoomName(roomName: String)

  fun updateRoomExt(roomExt: String?)

  fun updateWhiteboardSharingMember()

  fun updateWhiteboardSharingInfo(userUuid: String?, operator: String?)

  /**
   * isPartialUpdate says whether muteProperty holds only the changed bans or all of them.
   */
  fun updateRoomBanState(mute: MuteProperty?, isPartialUpdate: Boolean)
}
