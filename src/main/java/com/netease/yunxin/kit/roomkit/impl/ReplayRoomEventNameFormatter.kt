/*
 * Maps a room event to the text returned by getSimpleName, as a function object usable in
 * joinToString.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.getSimpleName

internal object ReplayRoomEventNameFormatter : (RoomEvent) -> CharSequence {
  override fun invoke(event: RoomEvent): CharSequence = event.getSimpleName()
}
