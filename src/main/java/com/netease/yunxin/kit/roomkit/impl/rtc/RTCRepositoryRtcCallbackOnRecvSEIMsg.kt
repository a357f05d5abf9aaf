package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Captures a sender uid and a possibly null SEI message string, forwarding both to a callback's
 * onRecvSEIMsg.
 */
internal class RTCRepositoryRtcCallbackOnRecvSEIMsg(
    private val uid: Long,
    private val message: String?
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onRecvSEIMsg(uid, message)
}
