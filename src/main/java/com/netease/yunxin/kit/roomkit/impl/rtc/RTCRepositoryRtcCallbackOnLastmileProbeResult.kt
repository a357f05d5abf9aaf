package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Forwards a captured last-mile probe result to a callback's onLastmileProbeResult; a null result
 * is passed on as null, not replaced.
 */
internal class RTCRepositoryRtcCallbackOnLastmileProbeResult(
    private val result: LastmileProbeResult?
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onLastmileProbeResult(result)
}
