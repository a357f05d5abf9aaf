/*
 * Sends a member audio-mute change to a listener. When the changed member is the local user, it
 * first syncs the RTC mute state if another member made the change, then reports the new audio
 * state.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.AudioStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberAudioMuteChanged(
    private val event: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl,
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        if (event.source.userUuid == roomContext.localUserUuid) {
            if ((event as AudioStateChange).operator != roomContext.localUserUuid) {
                // local audio state may be changed by other members,need to notify rtc internal
                roomContext.rtcController.syncLocalAudioMuteState()
            }
            // This runs on every invoke, so invoking it for several listeners reports the state
            // several times.
            roomContext.reportAVStateChanged("audio", event.isMute)
        }
        listener.onMemberAudioMuteChanged(event.source, (event as AudioStateChange).isMute, roomContext.roomData.uid2members[(event.operator)])
    }
}
