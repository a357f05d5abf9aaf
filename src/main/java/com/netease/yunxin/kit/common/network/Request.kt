// Stand-in for the NetEase yunxin base library (common): not served by the registry. Kotlin, not
// Java, because the request block is a suspend function.
package com.netease.yunxin.kit.common.network

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs a server request and hands its outcome to success (code 0, with the data) or to failed
 * (the server's code and message; -1 when nothing came back or the request threw).
 */
object Request {
    suspend fun <T> request(
        block: suspend () -> Response<T>?,
        success: (T) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        val response = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failed(-1, e.message ?: e.toString())
            return
        }
        when {
            response == null -> failed(-1, "no response")
            response.code == 0 -> success(response.data)
            else -> failed(response.code, response.msg ?: "")
        }
    }
}
