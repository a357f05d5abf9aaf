package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Captures a finished audio effect id and forwards it to a callback's onAudioEffectFinished when
 * invoked.
 */
internal class RTCRepositoryRtcCallbackOnAudioEffectFinished(
    private val eid: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onAudioEffectFinished(eid)
}
