/*
 * Holds an audio effect id and its timestamp in milliseconds, and passes both unchanged to the
 * room listener it is applied to.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class AudioEffectTimestampUpdateNotifier(private val effectId: Long, private val timeStampMs: Long) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onAudioEffectTimestampUpdate(effectId, timeStampMs)
    }

}
