package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo

/**
 * Holds a joining user's uid and optional join extra info, passing both unchanged to a callback's
 * onUserJoined on every invocation.
 */
internal class RTCRepositoryRtcCallbackOnUserJoined(
    private val uid: Long,
    private val info: NERtcUserJoinExtraInfo?
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onUserJoined(uid, info)
}
