package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame
import com.netease.lava.nertc.sdk.audio.NERtcAudioType
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFormat
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrame
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioType

/**
 * Maps an SDK audio frame to the room kit model, keeping the format numbers unchanged.
 */
fun NERtcAudioFrame.toRoomKitRtcAudioFrame(): NERoomRtcAudioFrame {
  val format = this.format
  val roomKitRtcAudioFormat =
    NERoomRtcAudioFormat(
      type =
        when (format.type) {
          NERtcAudioType.kAudioTypePCM16 -> NERoomRtcAudioType.PCM16
          NERtcAudioType.kAudioTypeUnknown -> NERoomRtcAudioType.UNKNOWN
        },
      channels = format.channels,
      sampleRate = format.sampleRate,
      bytesPerSample = format.bytesPerSample,
      samplesPerChannel = format.samplesPerChannel
    )
  return NERoomRtcAudioFrame(roomKitRtcAudioFormat, this.data)
}
