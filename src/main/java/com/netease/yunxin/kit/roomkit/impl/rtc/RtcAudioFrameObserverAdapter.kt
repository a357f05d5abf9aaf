/*
 * Forwards the RTC SDK's audio frame callbacks to a room-level observer, converting each frame
 * with toRoomKitRtcAudioFrame first. The per-user callbacks look up the numeric RTC user id in
 * roomData.rtcId2members to get a userUuid, and frames with no matching member or uuid are
 * dropped.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.api.NERoomRtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.impl.model.RoomData

class RtcAudioFrameObserverAdapter(
  private val delegate: NERoomRtcAudioFrameObserver,
  private val roomData: RoomData
) : NERtcAudioFrameObserver {

  override fun onRecordFrame(audioFrame: NERtcAudioFrame) {
    delegate.onRecordFrame(audioFrame.toRoomKitRtcAudioFrame())
  }

  override fun onPlaybackFrame(audioFrame: NERtcAudioFrame) {
    delegate.onPlaybackFrame(audioFrame.toRoomKitRtcAudioFrame())
  }

  override fun onMixedAudioFrame(audioFrame: NERtcAudioFrame) {
    delegate.onMixedAudioFrame(audioFrame.toRoomKitRtcAudioFrame())
  }

  override fun onPlaybackAudioFrameBeforeMixingWithUserID(
    userId: Long,
    audioFrame: NERtcAudioFrame
  ) {
    // This overload passes 0L as the timestamp so both overloads share one lookup path; the
    // timestamp never reaches the delegate.
    onPlaybackAudioFrameBeforeMixingWithUserID(userId, audioFrame, 0L /* fake timestamp */)
  }

  override fun onPlaybackAudioFrameBeforeMixingWithUserID(
    userId: Long,
    audioFrame: NERtcAudioFrame,
    timestamp: Long
  ) {
    // The map is keyed by the decimal string of the RTC id, so 1234L becomes "1234"; a miss skips
    // the delegate call.
    roomData.rtcId2members[userId.toString()]?.userUuid?.let {
      delegate.onPlaybackAudioFrameBeforeMixingWithUserID(
        it,
        audioFrame.toRoomKitRtcAudioFrame()
      )
    }
  }

  override fun onRecordSubStreamAudioFrame(audioFrame: NERtcAudioFrame) {
    delegate.onRecordSubStreamAudioFrame(audioFrame.toRoomKitRtcAudioFrame())
  }

  override fun onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(
    userId: Long,
    audioFrame: NERtcAudioFrame,
    timestamp: Long
  ) {
    // This uses the same lookup and drop rule as the main-stream case, and the timestamp is again
    // not forwarded.
    roomData.rtcId2members[userId.toString()]?.userUuid?.let {
      delegate.onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(
        it,
        audioFrame.toRoomKitRtcAudioFrame()
      )
    }
  }
}
