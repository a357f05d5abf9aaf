package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason

/**
 * Room-scoped handler for RTC error codes; it keeps no state, so each code is judged on its own.
 */
internal class RtcErrorHandler(
  private val roomContext: RoomContextImpl
) : (Int) -> Unit {
  override fun invoke(errorCode: Int) {
    // Error 30206 is handled in a separate coroutine; any other error ends the room.
    if (errorCode == 30206) {
      roomContext.launch { RtcKickOut(roomContext).kickOut() }
    } else {
      roomContext.shutdown(NERoomEndReason.END_OF_RTC)
    }
  }
}
