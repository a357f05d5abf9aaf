package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx

/**
 * Holds the local audio volume and voice activity flag, delivering both to a callback's
 * onLocalAudioVolumeIndication.
 */
internal class RTCRepositoryRtcCallbackOnLocalAudioVolumeIndication(
    private val volume: Int,
    private val vadFlag: Boolean
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onLocalAudioVolumeIndication(volume, vadFlag)
}
