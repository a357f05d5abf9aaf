/*
 * Ends the room with a kick-out reason after a fixed three-second wait.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import kotlinx.coroutines.delay

internal class RtcKickOut(private val roomContext: RoomContextImpl) {
    /** 停留时间 */
    private val DELAY_TIME_MS = 3000L

    suspend fun kickOut() {
        // This suspends rather than blocks; if the coroutine is cancelled during the wait,
        // shutdown is never reached.
        delay(DELAY_TIME_MS)
        roomContext.shutdown(NERoomEndReason.KICK_OUT)
    }
}
