/*
 * Creates a new coroutine scope for a room on each call.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object RoomLifeCycleScopeProvider : () -> CoroutineScope {

  override fun invoke(): CoroutineScope {
    // SupervisorJob stops one failing child from cancelling the others, Main.immediate skips
    // re-dispatch when the caller is already on the main thread, and uncaught errors are logged.
    return CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, exception ->
          RoomLog.e("RoomContext", "coroutine exception", exception)
        })
  }
}
