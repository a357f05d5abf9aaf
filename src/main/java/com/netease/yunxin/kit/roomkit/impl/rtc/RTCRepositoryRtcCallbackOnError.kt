package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Captures an RTC error code so it can be delivered to a callback's onError.
 */
internal class RTCRepositoryRtcCallbackOnError(
    private val errorCode: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onError(errorCode)
}
