/*
 * Retries a mute-state sync request and reports the outcome on an interval event. SyncMuteStateJob
 * makes up to four attempts, 15 seconds apart, and waits for the network before each one.
 * syncMuteStateJob puts a 60-second limit on the whole run and calls the controller's
 * onSyncStateError when no attempt succeeds.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.reportWithResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.waitUntilNetworkAvailable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

internal class SyncMuteStateJob(
    private val block: suspend CoroutineScope.() -> NEResult<Unit>,
    private val event: IntervalEvent,
) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        repeat(SYNC_MUTE_RETRY_COUNT) { index ->
            if (index > 0) {
                // The first attempt runs at once; the three later delays add 45 seconds before
                // waiting and request time are counted.
                delay(SYNC_MUTE_RETRY_DELAY)
            }
            waitUntilNetworkAvailable()
            try {
                val result = block.invoke(scope)
                // REQUEST_IGNORED ends the retries just like success.
                if (result.isSuccess || result.code == NEErrorCode.REQUEST_IGNORED) {
                    event.reportWithResult(result)
                    return true
                }
            } catch (t: Throwable) {
                // Other exceptions are swallowed and count as a failed attempt. Cancellation is
                // reported and rethrown so the coroutine still stops.
                if (t is CancellationException) {
                    event.reportWithResult(-1, "cancelled")
                    throw t
                }
            }
        }
        event.reportWithResult(-1, "timeout")
        return false
    }

    private companion object {
        private const val SYNC_MUTE_RETRY_DELAY = 15 * 1000L

        // 同步状态重试 3 次
        private const val SYNC_MUTE_RETRY_COUNT = 3 + 1
    }
}

suspend fun syncMuteStateJob(
  type: String,
  controller: RtcControllerImpl,
  block: suspend CoroutineScope.() -> NEResult<Unit>,
  event: IntervalEvent,
) {
  // A timeout yields null and counts as failure; if it strikes during a request, the job reports
  // cancelled first.
  val isSuccess = withTimeoutOrNull(60000L) { SyncMuteStateJob(block, event)(this) } ?: false
  if (isSuccess) {
    return
  }
  RoomLog.e("RtcControllerImpl", "sync $type mute state error")
  controller.onSyncStateError.invoke()
}
