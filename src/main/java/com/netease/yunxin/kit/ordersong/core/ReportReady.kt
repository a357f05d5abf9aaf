/*
 * Tells the repository that order orderId is ready to play in the current live record, relaying
 * the Boolean result or error code and message to the callback.
 */
package com.netease.yunxin.kit.ordersong.core

import com.netease.yunxin.kit.common.network.NetRequestCallback
import com.netease.yunxin.kit.common.network.Request

suspend fun reportReady(orderId: Long, callback: NetRequestCallback<Boolean>) {
    Request.request({
        // With no liveRecordId set, the repository call is skipped and the block yields null.
        NEOrderSongService.liveRecordId
            ?.let { NEOrderSongService.orderSongRepository.reportReady(NEOrderSongService.liveRecordId!!, orderId) }
    }, { b ->
        callback.success(b)
    }, { code, msg ->
        callback.error(code, msg)
    })
}
