/*
 * A function object that makes the controller leave its local RTC channel when invoked.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

internal class LeaveRtcChannelAction(private val controller: RtcControllerImpl) :
    () -> Unit {

    override fun invoke() {
        controller.leaveLocalRtcChannel()
    }
}
