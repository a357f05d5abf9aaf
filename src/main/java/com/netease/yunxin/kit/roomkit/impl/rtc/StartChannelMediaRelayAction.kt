/*
 * A function object that takes an RTC token and starts media relay for the controller's room, then
 * reports the outcome to an optional callback. A start return of 0 is success. A return of 30110
 * leads to a second attempt through updateChannelMediaRelay with the same token, room and uid. Any
 * other code is reported as a failure. With a null callback the outcome is only logged.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartChannelMediaRelayAction(
    private val controller: RtcControllerImpl,
    private val callback: NECallback<Unit>?,
) : (String) -> Unit {
    /**
     * The controller's rtcUid must already be set, because the !! throws before any callback is
     * reached if it is null.
     */
    override fun invoke(rtcToken: String) {
        val rst =
            controller
                .rtcRepository
                .startChannelMediaRelay(
                    controller.ChannelMediaRelayConfiguration(
                        rtcToken,
                        controller.roomUuid,
                        controller.rtcUid!!.toLong(),
                    ),
                )
        when (rst) {
            0 -> {
                // startChannelMediaRelay success
                RoomLog.i("RtcControllerImpl", "startChannelMediaRelay success")
                callback?.let {
                    CallbackExt.successWith(it, Unit)
                }
            }
            // For example, if start returns 30110 and update returns 0, the callback still
            // receives success.
            30110 -> {
                // Start failed with this code: fall back to updating the relay instead.
                RoomLog.i("RtcControllerImpl", "startChannelMediaRelay failed now go to updateChannelMediaRelay")
                // Uses the same token, room uuid and rtc uid as the start attempt.
                val result =
                    controller
                        .rtcRepository
                        .updateChannelMediaRelay(
                            controller.ChannelMediaRelayConfiguration(
                                rtcToken,
                                controller.roomUuid,
                                controller.rtcUid!!.toLong(),
                            ),
                        )
                if (result == 0) {
                    RoomLog.i(
                        "RtcControllerImpl",
                        "updateChannelMediaRelay success",
                    )
                    callback?.let {
                        CallbackExt.successWith(it, Unit)
                    }
                } else {
                    RoomLog.e(
                        "RtcControllerImpl",
                        "updateChannelMediaRelay failed,result=$result",
                    )
                    // The callback receives the update's code here, not 30110.
                    callback?.let {
                        CallbackExt.onResult(
                            it,
                            result,
                            "startChannelMediaRelay and updateChannelMediaRelay failed,code:$result",
                        )
                    }
                }
            }
            else -> {
                // Other error codes
                RoomLog.e("RtcControllerImpl", "startChannelMediaRelay failed,result=$rst")
                // The raw start code is forwarded as the error code, for example -1 for -1.
                callback?.let {
                    CallbackExt.onResult(it, rst, "startChannelMediaRelay failed,code:$rst")
                }
            }
        }
    }
}
