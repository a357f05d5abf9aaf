/*
 * A function object that stops screen capture on the controller's RTC repository whenever it is
 * invoked.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

internal class StopScreenShareAction(private val controller: RtcControllerImpl) : () -> Unit {

    override fun invoke() {
        controller.rtcRepository.stopScreenCapture()
    }
}
