/*
 * Wraps a changed audio output device so that invoking this object on a room listener reports that
 * device to it.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice

internal class AudioDeviceChangedNotifier(private val device: NEAudioOutputDevice) :
    (NERoomListener) -> Unit {

    override fun invoke(listener: NERoomListener) {
        listener.onRtcAudioOutputDeviceChanged(device)
    }
}
