/*
 * Runs once an RTC token is available. It turns off local audio and video, opens a join_channel
 * step on the report event, and asks the repository to join the room's channel with the token,
 * room uuid and RTC uid. A zero return stores the callback on the controller instead of completing
 * it here; any other code fails the callback at once.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.IntervalEventCallback
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class JoinChannelCallback(
    private val controller: RtcControllerImpl,
    private val event: IntervalEvent,
    private val eventCallback: IntervalEventCallback<Unit>,
) : (String) -> Unit {
    override fun invoke(rtcToken: String) {
        // 加入RTC频道前先确保禁用音视频
        controller.disableLocalAudio()
        controller.disableLocalVideo()
        event.beginStep("join_channel")
        // The !! throws if rtcUid is still null, so it must be set before this runs.
        val code =
            controller.rtcRepository.joinChannel(
                rtcToken,
                controller.roomUuid,
                controller.rtcUid!!.toLong(),
            )
        if (code == 0) {
            RoomLog.i(TAG, "Join channel success")
            controller.joinRtcChannelCallback = eventCallback
        } else {
            RoomLog.e(TAG, "Join channel error: result=$code")
            CallbackExt.onResult(eventCallback, code, "Join channel error")
        }
    }

    private companion object {
        private const val TAG = "RtcControllerImpl"
    }
}
