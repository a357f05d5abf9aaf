package com.netease.yunxin.kit.ordersong.core

import com.netease.yunxin.kit.common.network.Response
import com.netease.yunxin.kit.ordersong.core.model.OrderSong

/**
 * The order-song queue of each live room and the play state of its current song. The kit's
 * calls read and report through it; this one keeps the queues in the app's memory.
 */
class OrderSongRepository {

    private val queues = mutableMapOf<Long, MutableList<OrderSong>>()
    private var nextOrderId = 1L

    @Synchronized
    fun orderSong(liveRecordId: Long, song: OrderSong): OrderSong {
        val ordered = song.copy(orderId = nextOrderId++, liveRecordId = liveRecordId)
        queues.getOrPut(liveRecordId) { mutableListOf() } += ordered
        return ordered
    }

    @Synchronized
    fun orderedSongs(liveRecordId: Long): List<OrderSong> = queues[liveRecordId].orEmpty().toList()

    /** The song at the head of the room's queue; code 1404 when the queue is empty. */
    @Synchronized
    fun queryPlayingSongInfo(liveRecordId: Long): Response<OrderSong> {
        val song = queues[liveRecordId]?.firstOrNull()
            ?: return Response(NO_SONG, "no song is playing", null, null)
        return Response(0, "success", null, song)
    }

    fun reportReady(liveRecordId: Long, orderId: Long) = setStatus(liveRecordId, orderId, OrderSong.STATUS_PLAYING)

    fun reportPause(liveRecordId: Long, orderId: Long) = setStatus(liveRecordId, orderId, OrderSong.STATUS_PAUSED)

    fun reportResume(liveRecordId: Long, orderId: Long) = setStatus(liveRecordId, orderId, OrderSong.STATUS_PLAYING)

    @Synchronized
    private fun setStatus(liveRecordId: Long, orderId: Long, status: Int): Response<Boolean> {
        val song = queues[liveRecordId]?.find { it.orderId == orderId }
            ?: return Response(NO_SONG, "song $orderId is not in the queue", null, false)
        song.status = status
        return Response(0, "success", null, true)
    }

    companion object {
        const val NO_SONG = 1404
    }
}
