package com.netease.yunxin.kit.roomkit.impl.repository

import unnamed.nf3

interface HttpErrorReporter {

  val httpErrorEvents : nf3<ErrorEvent>

  fun reportHttpErrorEvent(event: ErrorEvent)

  /**
   * msg may be null, but requestId is always required.
   */
  data class ErrorEvent(
    val code: Int,
    val msg: String?,
    val requestId: String,
  )
}
