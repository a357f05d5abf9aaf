/*
 * Captures a finished audio effect id and passes it unchanged to whichever room listener this
 * object is invoked with.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class AudioEffectFinishedNotifier(private val effectId: Int) : (NERoomListener) -> Unit {

    override fun invoke(listener: NERoomListener) {
        listener.onAudioEffectFinished(effectId)
    }
}
