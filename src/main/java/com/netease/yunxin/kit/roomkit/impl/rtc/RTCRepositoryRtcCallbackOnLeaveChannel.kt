package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Captures a leave-channel result code and passes it to a callback's onLeaveChannel.
 */
internal class RTCRepositoryRtcCallbackOnLeaveChannel(
    private val result: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onLeaveChannel(result)
}
