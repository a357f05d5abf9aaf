/*
 * A function object that, when run, starts screen capture on the RTC repository with the stored
 * screen config, projection result intent and projection callback. It then reports to the event
 * callback. A return of 0 reports success, and any other code is reported as an error.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.yunxin.kit.roomkit.impl.ApiEventCallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartScreenShareAction(
    private val controller: RtcControllerImpl,
    private val neRtcScreenConfig: NERtcScreenConfig,
    private val screenShareResultData: Intent,
    private val mediaProjectionCallback: MediaProjection.Callback,
    private val eventCallback: ApiEventCallback<Unit>,
) : () -> Unit {

    override fun invoke() {
        RoomLog.i("RtcControllerImpl", "add video sub stream success")
        val result = controller.rtcRepository.startScreenCapture(
            neRtcScreenConfig,
            screenShareResultData,
            mediaProjectionCallback,
        )
        RoomLog.i("RtcControllerImpl", "startScreenCaptureInner: config=$neRtcScreenConfig, result=$result")
        if (result == 0) {
            CallbackExt.successWith(eventCallback, Unit)
        } else {
            CallbackExt.onResult(eventCallback, result, "engine start screen share error")
            // On failure, the capture is stopped only after the callback has already received the
            // error code.
            controller.rtcRepository.stopScreenCapture()
        }
    }
}
