/*
 * Reports that order orderId was paused within the current live record, handing the Boolean
 * outcome to callback.success or failures to callback.error.
 */
package com.netease.yunxin.kit.ordersong.core

import com.netease.yunxin.kit.common.network.NetRequestCallback
import com.netease.yunxin.kit.common.network.Request

suspend fun reportPause(orderId: Long, callback: NetRequestCallback<Boolean>) {
    Request.request({
        // When liveRecordId is null the block returns null and the repository is never called.
        NEOrderSongService.liveRecordId
            ?.let { NEOrderSongService.orderSongRepository.reportPause(NEOrderSongService.liveRecordId!!, orderId) }
    }, { b ->
        callback.success(b)
    }, { code, msg ->
        callback.error(code, msg)
    })
}
