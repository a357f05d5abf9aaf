package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

interface RoomStatesHolder {

  fun setLiveState(liveState: RoomLiveInfo)

  fun updateRecordId(recordId: String, startTime: String)

  /**
   * Nullable, unlike the setter's argument, so callers must handle a missing live state.
   */
  fun getLiveState(): RoomLiveInfo?

  fun getPropertyHolder(): PropertyHolder?

  fun updateRoomName(roomName: String)

  fun updateRoomExt(roomExt: String)

  fun updateWhiteboardSharingMember()

  fun updateWhiteboardSharingInfo(uid: String, id: String)

  /**
   * muted says whether the ban described by muteProperty is on or off.
   */
  fun updateRoomBanState(muteProperty: MuteProperty, muted: Boolean)
}
