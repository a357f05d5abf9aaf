package com.netease.yunxin.kit.ordersong.core.model

/**
 * A song ordered in a live room: who ordered it, which copyrighted song (songId on channel), and
 * where it is in the queue. status: 0 waiting, 1 ready, 2 playing, 3 paused.
 */
data class OrderSong(
    val orderId: Long,
    val liveRecordId: Long,
    val songId: String,
    val channel: Int = 0,
    val songName: String? = null,
    val singer: String? = null,
    val songCover: String? = null,
    val songTime: Long = 0,
    val userUuid: String? = null,
    val userName: String? = null,
    val icon: String? = null,
    var status: Int = STATUS_WAITING
) {
    companion object {
        const val STATUS_WAITING = 0
        const val STATUS_READY = 1
        const val STATUS_PLAYING = 2
        const val STATUS_PAUSED = 3
    }
}
