/*
 * Captures the local audio volume and vadFlag and passes both unchanged to the room listener it is
 * invoked with.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class LocalAudioVolumeIndicationNotifier(private val volume: Int, private val vadFlag: Boolean) : (NERoomListener) -> Unit {

    override fun invoke(listener: NERoomListener) {
        listener.onRtcLocalAudioVolumeIndication(volume, vadFlag)
    }
}
