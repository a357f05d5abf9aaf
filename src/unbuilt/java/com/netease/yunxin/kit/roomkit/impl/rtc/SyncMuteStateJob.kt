package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.reportWithResult
import com.netease.yunxin.kit.roomkit.impl.utils.waitUntilNetworkAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

internal class SyncMuteStateJob(
    private val block: suspend CoroutineScope.() -> NEResult<Unit>,
    private val event: IntervalEvent,
) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        repeat(SYNC_MUTE_RETRY_COUNT) { index ->
            if (index > 0) {
                // There is no wait before the first attempt.
                delay(SYNC_MUTE_RETRY_DELAY)
            }
            waitUntilNetworkAvailable()
            try {
                val result = block.invoke(scope)
                // Code 1501 also counts as success and ends the retries.
                if (result.isSuccess || result.code == 1501) {
                    event.reportWithResult(result)
                    return true
                }
            } catch (t: Throwable) {
                // Cancellation is reported once, then rethrown so the caller's scope stops.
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
