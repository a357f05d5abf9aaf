package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Stores a last-mile network quality value and forwards it to a callback's onLastmileQuality.
 */
internal class RTCRepositoryRtcCallbackOnLastmileQuality(
    private val quality: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onLastmileQuality(quality)
}
