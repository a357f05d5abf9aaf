/*
 * Delivers a list of remote member volume readings, together with the total volume, to the room
 * listener this object is applied to.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo

internal class RemoteAudioVolumeIndicationNotifier(private val memberVolumeInfoList: List<NEMemberVolumeInfo>, private val totalVolume: Int) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        listener.onRtcRemoteAudioVolumeIndication(memberVolumeInfoList, totalVolume)
    }
}
