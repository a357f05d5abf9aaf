/*
 * Carries an audio mixing state reason code and forwards it to whichever room listener this object
 * is invoked with.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class AudioMixingStateChangedNotifier(private val reason: Int): (NERoomListener) -> Unit{
    override fun invoke(listener: NERoomListener) {
        listener.onAudioMixingStateChanged(reason)
    }
}
