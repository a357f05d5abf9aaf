/*
 * Tells a room listener whether room-wide video is banned. It also passes the notifyExt from the
 * event source's roomVideoMute setting, or null when that setting is null, and the operator given
 * at construction.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomVideoBanStateChange

internal class RoomVideoBanStateNotifier(
  private val evt: RoomInfoChangeEvent,
  private val roomVideoBanStateOperator: NERoomMember?
) : (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    // evt must be a RoomVideoBanStateChange, or this cast throws ClassCastException when invoked.
    with(evt as RoomVideoBanStateChange) {
      // A null newValue counts as not banned.
      val isBanned = newValue?.mute == true
      evt.source.roomVideoMute.let { muteOperationSettingsExt ->
        listener.onRoomVideoBanStateChanged(
          isBanned,
          muteOperationSettingsExt?.notifyExt,
          roomVideoBanStateOperator
        )
      }
    }
  }
}
