package com.netease.yunxin.kit.ordersong.core

/**
 * The order-song service of the room the user is in: the room's live record id (null outside a
 * room) and the repository its calls go through.
 */
object NEOrderSongService {
    @Volatile
    var liveRecordId: Long? = null

    val orderSongRepository = OrderSongRepository()
}
