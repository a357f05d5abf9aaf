/*
 * Works as a staging copy of a RoomData: the constructor snapshots the origin's name, ext, mute
 * states, whiteboard and cloud-record info, live state and properties. The RoomStatesHolder update
 * methods change only these private copies, and commit writes every copy back to the origin in one
 * pass. Nothing reaches the origin before commit, so several updates can be applied together or
 * dropped by discarding the editor.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

class RoomDataEditor(private val origin: RoomData) : RoomStatesHolder {

  private var whiteboardSharingUuid: String? = origin.whiteboardSharingUuid
  private var whiteboardStateOperator: String? = origin.getWhiteboardStateOperator()

  override val propertyHolder: PropertyHolder

  override var liveState: RoomLiveInfo? = origin.liveState

  private var roomName: String = origin.roomName
  private var roomExt: String? = origin.roomExt
  private var roomChatMute: RoomMuteInfo? = origin.roomChatMute
  private var roomAudioMute: RoomMuteInfo? = origin.roomAudioMute
  private var roomVideoMute: RoomMuteInfo? = origin.roomVideoMute

  private var cloudRecordId: String? = origin.cloudRecordId
  private var cloudRecordStateOperator: String? = origin.getCloudRecordStateOperator()

  /**
   * Each property is copied into a fresh NERoomPropertyValue inside a new map, so this holder does
   * not share the origin's map until commit. The change callback given here does nothing, so edits
   * raise no notifications.
   */
  init {
    val properties = mutableMapOf<String, NERoomPropertyValue>()
    origin.propertyHolder.value.forEach {
      properties[it.key] = NERoomPropertyValue(it.value.value, it.value.time)
    }
    propertyHolder = PropertyHolder(properties) { _, _, _ -> }
  }

  /**
   * Always returns an object: a null detail gives null mute, operator and time, and the room-state
   * slot carries the caller's notifyExt.
   */
  private fun covertMuteDetailToRoomMuteInfo(
    it: MuteDetail?,
    roomState: String?
  ): RoomMuteInfo {
    return RoomMuteInfo(
      it?.mute,
      it?.operatorUserUuid,
      it?.modifyTime,
      roomState
    )
  }

  /**
   * Writes back in a fixed order, with the property holder merged last through updateFrom. The
   * editor is not reset afterwards, so a later commit writes the same values again.
   */
  fun commit() {
    origin.updateRoomName(roomName)
    origin.updateRoomExt(roomExt)
    origin.roomChatMute = roomChatMute
    origin.roomAudioMute = roomAudioMute
    origin.roomVideoMute = roomVideoMute
    origin.updateWhiteboardSharingInfo(whiteboardSharingUuid, whiteboardStateOperator)
    origin.updateWhiteboardSharingMember()
    origin.updateRecordId(cloudRecordId, cloudRecordStateOperator)
    origin.liveState = liveState
    origin.propertyHolder.updateFrom(propertyHolder)
  }

  override fun updateRecordId(cloudRecordId: String?, cloudRecordStateOperator: String?) {
    this.cloudRecordId = cloudRecordId
    this.cloudRecordStateOperator = cloudRecordStateOperator
  }

  override fun updateRoomBanState(property: MuteProperty?, isOnlyModifyState: Boolean) {
    // Only flagged categories are replaced: with chat.modified true and audio.modified false, only
    // roomChatMute changes. A null property changes nothing.
    if (isOnlyModifyState) {
      if (property?.chat?.modified == true) {
        roomChatMute = covertMuteDetailToRoomMuteInfo(property.chat, property.notifyExt)
      }
      if (property?.audio?.modified == true) {
        roomAudioMute = covertMuteDetailToRoomMuteInfo(property.audio, property.notifyExt)
      }
      if (property?.video?.modified == true) {
        roomVideoMute = covertMuteDetailToRoomMuteInfo(property.video, property.notifyExt)
      }
    } else {
      // Replaces all three states; with a null property each becomes a RoomMuteInfo whose fields
      // are all null.
      roomChatMute = covertMuteDetailToRoomMuteInfo(property?.chat, property?.notifyExt)
      roomAudioMute = covertMuteDetailToRoomMuteInfo(property?.audio, property?.notifyExt)
      roomVideoMute = covertMuteDetailToRoomMuteInfo(property?.video, property?.notifyExt)
    }
  }

  override fun updateRoomExt(roomExt: String?) {
    this.roomExt = roomExt
  }

  override fun updateRoomName(roomName: String) {
    this.roomName = roomName
  }

  override fun updateWhiteboardSharingInfo(whiteboardSharingUuid: String?, whiteboardStateOperator: String?) {
    this.whiteboardSharingUuid = whiteboardSharingUuid
    this.whiteboardStateOperator = whiteboardStateOperator
  }

  /**
   * Empty here; commit calls the origin's version right after writing back the whiteboard sharing
   * info.
   */
  override fun updateWhiteboardSharingMember() {
  }
}
