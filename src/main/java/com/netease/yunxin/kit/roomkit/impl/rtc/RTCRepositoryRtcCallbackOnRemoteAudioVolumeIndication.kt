package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo

/**
 * Replays remote speaker volume info and total volume to a callback's
 * onRemoteAudioVolumeIndication; the nullable array is held by reference, so each callback
 * receives that same array.
 */
internal class RTCRepositoryRtcCallbackOnRemoteAudioVolumeIndication(
    private val info: Array<NERtcAudioVolumeInfo>?,
    private val totalVolume: Int
) : (NERtcCallbackEx) -> Unit {
    override fun invoke(it: NERtcCallbackEx) = it.onRemoteAudioVolumeIndication(info, totalVolume)
}
