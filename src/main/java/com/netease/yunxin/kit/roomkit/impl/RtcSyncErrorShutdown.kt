/*
 * Shuts the room down with a sync-data-error reason whenever it is invoked as a no-argument
 * function.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomEndReason

internal class RtcSyncErrorShutdown(private val roomContext: RoomContextImpl) : () -> Unit {
    override fun invoke() {
        roomContext.shutdown(NERoomEndReason.SYNC_DATA_ERROR)
    }
}
