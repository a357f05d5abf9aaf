package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Holds an audio effect id and its playback timestamp in milliseconds, delivering both unchanged
 * to a callback's onAudioEffectTimestampUpdate.
 */
internal class RTCRepositoryRtcCallbackOnAudioEffectTimestampUpdate(
    private val effectId: Long,
    private val timestampMs: Long
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onAudioEffectTimestampUpdate(effectId, timestampMs)
}
