/*
 * Wraps a callback so that each result is first stored on the API event and reported through the
 * given reporter, then forwarded to the optional source callback.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.utils.BaseRoomReporter

internal class ApiEventCallback<T>(
  private val roomReporter: BaseRoomReporter,
  val event: ApiEvent,
  private val source: NECallback<in T>?,
) : NECallback<T> {
  override fun onResult(code: Int, msg: String?, data: T?) {
    // The event gets its result before it is reported, so the report carries this code and
    // message.
    event.setResult(code, msg)
    roomReporter.reportEvent(event)
    source?.onResult(code, msg, data)
  }
}
