/*
 * Kotlin extensions that copy a request result onto a report event, send interval events to the
 * shared room reporter, and give camel-case names for room end reasons.
 */
@file:JvmName("ConstantsKt")

package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.corekit.report.TimeConsumingOperation
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter

/**
 * The code, message, request id and cost all come from the NEResult, and the event is reported
 * right after.
 */
internal fun IntervalEvent.reportWithResult(result: NEResult<*>) {
  this.setResult(result.code, result.msg, result.requestId, result.costMillis)
  RoomReporter.reportEvent(this)
}

/**
 * Only the code and message are set here, and the event is reported right after.
 */
internal fun IntervalEvent.reportWithResult(code: Int, msg: String?) {
  this.setResult(code, msg)
  RoomReporter.reportEvent(this)
}

/**
 * Only sets the result and does not report, so the caller decides when the operation is reported.
 */
internal fun TimeConsumingOperation.setResult(result: NEResult<*>) {
  setResult(result.code, result.msg, result.requestId, result.costMillis)
}

/**
 * API events keep only the code and message of the result.
 */
internal fun ApiEvent.setResult(result: NEResult<*>) {
  setResult(result.code, result.msg)
}

/**
 * The when has no else branch, so a new NERoomEndReason value will not compile until it is added
 * here. For example, KICK_OUT gives "kickOut".
 */
internal fun NERoomEndReason.getCamelCaseName(): String {
  return when (this) {
    NERoomEndReason.LEAVE_BY_SELF -> "leaveBySelf"
    NERoomEndReason.SYNC_DATA_ERROR -> "syncDataError"
    NERoomEndReason.KICK_BY_SELF -> "kickBySelf"
    NERoomEndReason.KICK_OUT -> "kickOut"
    NERoomEndReason.CLOSE_BY_MEMBER -> "closeByMember"
    NERoomEndReason.END_OF_LIFE -> "endOfLife"
    NERoomEndReason.END_OF_RTC -> "endOfRtc"
    NERoomEndReason.ALL_MEMBERS_OUT -> "allMembersOut"
    NERoomEndReason.CLOSE_BY_BACKEND -> "closeByBackend"
    NERoomEndReason.LOGIN_STATE_ERROR -> "loginStateError"
    NERoomEndReason.UNKNOWN -> "unknown"
  }
}
