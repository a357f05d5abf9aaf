/*
 * A failure handler for leaving the RTC channel that only logs the error code and message, with no
 * other effect.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal val LeaveRtcChannelFailed: (Int, String) -> Unit = { code, msg ->
    RoomLog.e("RtcControllerImpl", "leaveRtcChannel failed code:$code,msg:$msg")
}
