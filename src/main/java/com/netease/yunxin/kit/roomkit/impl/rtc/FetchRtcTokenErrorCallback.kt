/*
 * Handles a failed RTC token fetch by logging its code and message as an error, then completing
 * the given interval event callback with that same code and message.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.IntervalEventCallback
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class FetchRtcTokenErrorCallback(
    private val eventCallback: IntervalEventCallback<Unit>,
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        RoomLog.e(TAG, "Fetch rtc token error: code=$code, msg=$msg")
        CallbackExt.onResult(eventCallback, code, msg)
    }

    private companion object {
        /**
         * Logs are tagged with the controller's name, not this class's.
         */
        private const val TAG = "RtcControllerImpl"
    }
}
