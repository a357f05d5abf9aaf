/*
 * Describes HTTP error events, each with a code, optional message and request id, carried on a
 * shared flow.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import kotlinx.coroutines.flow.MutableSharedFlow

interface HttpErrorReporter {

  val httpErrorEvents : MutableSharedFlow<ErrorEvent>

  fun reportHttpErrorEvent(event: ErrorEvent)

  data class ErrorEvent(
    val code: Int,
    val msg: String?,
    val requestId: String,
  )
}
