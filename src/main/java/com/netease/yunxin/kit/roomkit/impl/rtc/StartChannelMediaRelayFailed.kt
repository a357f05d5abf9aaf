/*
 * A failure handler for starting media relay. It logs the error and passes the same code and
 * message unchanged to the optional callback, and it only logs when that callback is null.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class StartChannelMediaRelayFailed(
    private val callback: NECallback<Unit>?,
) : (Int, String) -> Unit {
    override fun invoke(
        code: Int,
        msg: String,
    ) {
        RoomLog.e(
            "RtcControllerImpl",
            "startChannelMediaRelay failed, code:$code,msg:$msg",
        )
        callback?.let {
            CallbackExt.onResult(it, code, msg)
        }
    }
}
