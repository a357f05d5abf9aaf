/*
 * Tells a room listener the new room name from a RoomNameChange event.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameChange

internal class RoomNameChangedNotifier(private val evt: RoomInfoChangeEvent) : (NERoomListener) -> Unit {
  override fun invoke(listener: NERoomListener) {
    // evt must be a RoomNameChange; any other subtype throws ClassCastException.
    with(evt as RoomNameChange) {
      // A rename from A to A notifies nothing.
      if (oldValue != newValue) {
        listener.onRoomNameChanged(newValue)
      }
    }
  }
}
