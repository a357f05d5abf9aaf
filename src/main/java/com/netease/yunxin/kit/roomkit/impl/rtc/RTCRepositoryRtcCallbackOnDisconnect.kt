package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Stores a disconnect reason code and hands it to a callback's onDisconnect when invoked.
 */
internal class RTCRepositoryRtcCallbackOnDisconnect(
    private val reason: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onDisconnect(reason)
}
