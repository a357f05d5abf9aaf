/*
 * Tracks the IM connection for the room context. A login requests a throttled snapshot fetch and
 * then marks IM as connected. A broken network marks it as disconnected, and every other event is
 * only logged.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.im.IMAuthEvent
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

class RoomIMAuthListener(private val roomContext: RoomContextImpl) : IMAuthListener {
    override fun onIMAuthEvent(evt: IMAuthEvent) {
        RoomLog.i("RoomContext", "imEventListener evt: $evt")
        if (evt == IMAuthEvent.LOGGED_IN) {
            RoomLog.i("RoomContext", "imEventListener reLogin, start fetchSnapshot start")
            roomContext.fetchSnapshotThrottled("login", -2)
            roomContext.setIMConnected(true)
        } else if (evt == IMAuthEvent.NET_BROKEN) {
            roomContext.setIMConnected(false)
        }
    }
}
