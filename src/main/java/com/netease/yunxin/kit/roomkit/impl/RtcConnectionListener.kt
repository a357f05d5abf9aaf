/*
 * Forwards RTC connection status, passed as a Boolean, to the room context.
 */
package com.netease.yunxin.kit.roomkit.impl

internal class RtcConnectionListener(private val roomContext: RoomContextImpl) :
    (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        roomContext.setRtcConnected(connected)
    }
}
