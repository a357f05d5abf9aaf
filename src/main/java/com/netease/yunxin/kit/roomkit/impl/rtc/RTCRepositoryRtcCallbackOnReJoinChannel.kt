package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Keeps a rejoin result and channel id, passing both to a callback's onReJoinChannel when invoked.
 */
internal class RTCRepositoryRtcCallbackOnReJoinChannel(
    private val result: Int,
    private val channelId: Long
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onReJoinChannel(result, channelId)
}
