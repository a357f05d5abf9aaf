/*
 * Gives every method of the engine's extended callback an empty body. A listener can then extend
 * it and override only the events it handles, as PreviewControllerImpl's preview callback does
 * with three of them. Any event that is not overridden is dropped without effect.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo

/**
 * An engine callback that ignores every event; subclasses override the events they handle.
 */
internal open class NERtcCallbackWrapper : NERtcCallbackEx {
  override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {}
  override fun onLeaveChannel(result: Int) {}
  override fun onDisconnect(reason: Int) {}
  /**
   * joinExtraInfo is declared non-null here, while RTCRepository's own override takes it as
   * nullable.
   */
  override fun onUserJoined(uid: Long, joinExtraInfo: NERtcUserJoinExtraInfo) {}
  override fun onUserLeave(uid: Long, reason: Int, leaveExtraInfo: NERtcUserLeaveExtraInfo) {}
  override fun onReJoinChannel(result: Int, channelId: Long) {}
  override fun onConnectionStateChanged(state: Int, reason: Int) {}
  override fun onError(code: Int) {}
  override fun onAudioDeviceChanged(selected: Int) {}
  override fun onAudioEffectFinished(effectId: Int) {}
  override fun onAudioEffectTimestampUpdate(effectId: Long, timestampMs: Long) {}
  override fun onAudioMixingStateChanged(reason: Int) {}
  override fun onLocalAudioVolumeIndication(volume: Int, vadFlag: Boolean) {}
  /**
   * The volume array is nullable, so an override must handle null.
   */
  override fun onRemoteAudioVolumeIndication(volumeArray: Array<out NERtcAudioVolumeInfo>?, totalVolume: Int) {}
  override fun onRecvSEIMsg(userID: Long, seiMsg: String?) {}
  override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {}
  override fun onLastmileQuality(quality: Int) {}
  /**
   * The result may be null; the preview callback returns early in that case.
   */
  override fun onLastmileProbeResult(result: LastmileProbeResult?) {}
}
