package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Holds the join result, channel id, elapsed time and uid, replaying them in this order to a
 * callback's onJoinChannel.
 */
internal class RTCRepositoryRtcCallbackOnJoinChannel(
    private val result: Int,
    private val channelId: Long,
    private val elapsed: Long,
    private val uid: Long
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onJoinChannel(result, channelId, elapsed, uid)
}
