/*
 * A failure handler for adding the video sub stream. It logs the code and message, then reports
 * that code to the event callback with a message that includes both values.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.ApiEventCallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartScreenShareFailed(private val eventCallback: ApiEventCallback<Unit>) : (Int, String) -> Unit {

    override fun invoke(code: Int, msg: String) {
        RoomLog.e(
            "RtcControllerImpl",
            "add video sub stream error: code=$code, msg=$msg",
        )
        CallbackExt.onResult(eventCallback, code, "add video sub stream error: code=$code, msg=$msg")
    }
}
