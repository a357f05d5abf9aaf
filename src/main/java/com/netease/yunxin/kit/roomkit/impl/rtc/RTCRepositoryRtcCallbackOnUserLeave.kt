package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo

/**
 * Captures a leaving user's uid, leave reason and optional extra info, delivering all three in
 * order to a callback's onUserLeave.
 */
internal class RTCRepositoryRtcCallbackOnUserLeave(
    private val uid: Long,
    private val reason: Int,
    private val info: NERtcUserLeaveExtraInfo?
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onUserLeave(uid, reason, info)
}
