package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Stores whether the virtual background source is enabled plus a reason code, forwarding both to a
 * callback's onVirtualBackgroundSourceEnabled.
 */
internal class RTCRepositoryRtcCallbackOnVirtualBackgroundSourceEnabled(
    private val enabled: Boolean,
    private val reason: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onVirtualBackgroundSourceEnabled(enabled, reason)
}
