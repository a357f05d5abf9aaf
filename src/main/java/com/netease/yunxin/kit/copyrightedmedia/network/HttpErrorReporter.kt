/*
 * Contract for publishing HTTP error events and exposing them to collectors as a flow.
 */
package com.netease.yunxin.kit.copyrightedmedia.network

import kotlinx.coroutines.flow.Flow

internal interface HttpErrorReporter {
  data class ErrorEvent(val code: Int, val msg: String?, val requestId: String)

  fun reportHttpErrorEvent(errorEvent: ErrorEvent)

  val httpErrorEvents: Flow<ErrorEvent>
}
