package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs the given mute-state sync under a time limit and alerts the controller if it fails or runs
 * out of time.
 */
suspend fun syncMuteStateJob(
  type: String,
  controller: RtcControllerImpl,
  block: suspend CoroutineScope.() -> NEResult<Unit>,
  event: IntervalEvent,
) {
  // The limit is 60000 ms (60 s); on timeout withTimeoutOrNull yields null, which is treated like
  // a false result.
  val isSuccess = withTimeoutOrNull(60000L) { syncMuteStateSuccess(block, event) } ?: false
  if (isSuccess) {
    return
  }
  RoomLog.e("RtcControllerImpl", "sync $type mute state error")
  controller.onSyncStateError.invoke()
}
