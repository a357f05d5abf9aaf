package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Captures an audio mixing state code and replays it to a callback's onAudioMixingStateChanged on
 * each invocation.
 */
internal class RTCRepositoryRtcCallbackOnAudioMixingStateChanged(
    private val state: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onAudioMixingStateChanged(state)
}
