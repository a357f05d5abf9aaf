package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Keeps a connection state and its reason code, passing both in that order to a callback's
 * onConnectionStateChanged.
 */
internal class RTCRepositoryRtcCallbackOnConnectionStateChanged(
    private val state: Int,
    private val reason: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onConnectionStateChanged(state, reason)
}
