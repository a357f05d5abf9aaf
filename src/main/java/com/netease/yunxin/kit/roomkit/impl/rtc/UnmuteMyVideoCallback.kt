/*
 * Runs after the server accepts a video unmute. It enables local video, records the RTC code in
 * the event, and then cancels any pending video mute sync.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.corekit.report.IntervalEvent

class UnmuteMyVideoCallback(val event: IntervalEvent, private val controller: RtcControllerImpl) :
  () -> Unit {
  override fun invoke() {
    event.beginStep("rtc_mute")
    controller.enableLocalVideo()
    event.setResult(controller.getAndClearRtcError())
    controller.cancelSyncVideoMuteStateJob()
  }
}
