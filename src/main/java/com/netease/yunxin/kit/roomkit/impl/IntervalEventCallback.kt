/*
 * Wraps a callback so that each result is stored on the interval event and reported before being
 * forwarded.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter

internal class IntervalEventCallback<T>(val event: IntervalEvent, private val source: NECallback<in T>?) : NECallback<T> {
  override fun onResult(code: Int, msg: String?, data: T?) {
    // Only the code and message are set, with no request id or cost.
    event.setResult(code, msg)
    RoomReporter.reportEvent(event)
    source?.onResult(code, msg, data)
  }
}
