/*
 * Adapts an audio-ban property change into a listener callback, applied as a function to each
 * NERoomListener.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.AudioBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberAudioBanStateChanged(
    private val event: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // A null newValue reads as unbanned, a missing audioMute gives duration 0, and an operator
        // uuid that is not in uid2members gives a null operator.
        listener.onMemberAudioBanStateChanged(event.source, (event as AudioBanStateChange).newValue == true, event.source.audioMute?.duration ?: 0,event.source.audioMute?.notifyExt, roomContext.roomData.uid2members[event.operator])
    }
}
