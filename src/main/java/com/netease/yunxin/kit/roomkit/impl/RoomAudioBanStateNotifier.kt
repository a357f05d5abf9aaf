/*
 * Tells a room listener whether room-wide audio is banned. It also passes the notifyExt from the
 * event source's roomAudioMute setting, or null when that setting is null, and the operator given
 * at construction.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.RoomAudioBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent

internal class RoomAudioBanStateNotifier(
  private val evt: RoomInfoChangeEvent,
  private val roomAudioBanStateOperator: NERoomMember?
) : (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    // evt must be a RoomAudioBanStateChange, or this cast throws ClassCastException when invoked.
    with(evt as RoomAudioBanStateChange) {
      // A null newValue counts as not banned.
      val isBanned = newValue?.mute == true
      evt.source.roomAudioMute.let { muteOperationSettingsExt ->
        listener.onRoomAudioBanStateChanged(
          isBanned,
          muteOperationSettingsExt?.notifyExt,
          roomAudioBanStateOperator
        )
      }
    }
  }
}
