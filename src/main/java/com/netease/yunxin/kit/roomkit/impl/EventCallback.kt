/*
 * Wraps a callback so that the given event is reported whenever a result arrives, then the result
 * is forwarded unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.corekit.report.Event
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter

internal class EventCallback<E : Event, T>(
  val event: E,
  private val source: NECallback<in T>?,
) : NECallback<T> {
  override fun onResult(code: Int, msg: String?, data: T?) {
    // Unlike the API and interval wrappers, no result is stored on the event before it is
    // reported.
    RoomReporter.reportEvent(event)
    source?.onResult(code, msg, data)
  }
}
