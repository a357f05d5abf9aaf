/*
 * Asks the room service to delete the audio stream of the controller's current user in its room,
 * passing the caller's sequence through. It logs a short form of the result and returns that
 * result unchanged, so the caller decides how to treat a failure.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal suspend fun muteMyAudioStream(controller: RtcControllerImpl, sequence: Int): NEResult<Unit> {
  val result = controller.retrofitRoomService.deleteMemberStream(controller.roomUuid, controller.userUuid, "audio", sequence)
  RoomLog.i("RtcControllerImpl", "muteMyAudio: ${result.toShortString()}")
  return result
}
