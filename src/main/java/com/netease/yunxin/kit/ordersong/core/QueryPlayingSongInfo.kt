/*
 * Fetches the song currently playing in the live record held by NEOrderSongService, forwarding the
 * song to callback.success or the error code and message to callback.error.
 */
package com.netease.yunxin.kit.ordersong.core

import com.netease.yunxin.kit.common.network.NetRequestCallback
import com.netease.yunxin.kit.common.network.Request
import com.netease.yunxin.kit.ordersong.core.model.OrderSong

suspend fun queryPlayingSongInfo(callback: NetRequestCallback<OrderSong>) {
    Request.request({
        // Yields null without touching the repository when liveRecordId is unset; otherwise
        // queries with that id.
        NEOrderSongService.liveRecordId
            ?.let { NEOrderSongService.orderSongRepository.queryPlayingSongInfo(NEOrderSongService.liveRecordId!!) }
    }, { song ->
        callback.success(song)
    }, { code, msg ->
        callback.error(code, msg)
    })
}
