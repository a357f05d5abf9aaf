/*
 * Runs after the server accepts an audio unmute. It enables local audio and sets microphone
 * publishing only if the audio really started, then records the RTC code as the rtc_mute step and
 * cancels any pending mute sync.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.corekit.report.IntervalEvent

class UnmuteMyAudioInnerCallback(
  val event: IntervalEvent,
  private val controller: RtcControllerImpl,
  private val enableMediaPub: Boolean
) : () -> Unit {
  override fun invoke() {
    event.beginStep("rtc_mute")
    controller.enableLocalAudio()
    if (controller.audioEnabled) {
      controller.enableAudioPubForMicrophone = enableMediaPub
    }
    event.setResult(controller.getAndClearRtcError())
    controller.cancelSyncAudioMuteStateJob()
  }
}
