package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NEBaseController
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResultException

/**
 * Throws NEResultException with code -1 when unsupported. Otherwise it returns true, so it can sit
 * inside a condition.
 */
internal fun NEBaseController.ensureSupportedOrThrow(): Boolean {
  if (!isSupported) {
    throw NEResultException(-1, "Feature Unsupported")
  }
  return true
}

/**
 * Runs the action only when supported. Otherwise it reports -1 to the callback, or does nothing if
 * the callback is null.
 */
internal fun <T> NEBaseController.ensureSupportedThenRun(
  callback: NECallback<T>?,
  action: () -> Unit
) {
  if (isSupported) {
    action()
  } else if (callback != null) {
    CallbackExt.onResult(callback, -1, "Feature unsupported")
  }
}

/**
 * Tags the event with the room and member IDs taken from the join result.
 */
internal fun IntervalEvent.addCommonParams(joinInfo: JoinRoomResult) {
  addParam("roomUuid", joinInfo.room.roomUuid)
  addParam("roomArchiveId", joinInfo.room.roomArchiveId)
  addParam("channelId", joinInfo.room.rtcCid)
  addParam("rtcUid", joinInfo.member.rtcUid)
}
