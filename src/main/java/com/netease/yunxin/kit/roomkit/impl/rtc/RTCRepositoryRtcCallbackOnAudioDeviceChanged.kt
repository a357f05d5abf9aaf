package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Holds the selected audio device value and replays it to any NERtcCallbackEx through
 * onAudioDeviceChanged.
 */
internal class RTCRepositoryRtcCallbackOnAudioDeviceChanged(
    private val selected: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) {
        it.onAudioDeviceChanged(selected)
    }
}
