/*
 * Ends the room when the auth state changes to anything other than a login or a token expiry.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener

class RoomAuthEventListener(private val roomContext: RoomContextImpl) : NEAuthListener {
  override fun onAuthEvent(evt: NEAuthEvent) {
    // Only LOGGED_IN and TOKEN_EXPIRED keep the room open; every other event shuts it down with
    // LOGIN_STATE_ERROR.
    if (evt != NEAuthEvent.LOGGED_IN && evt != NEAuthEvent.TOKEN_EXPIRED) {
      roomContext.shutdown(NERoomEndReason.LOGIN_STATE_ERROR)
    }
  }
}
