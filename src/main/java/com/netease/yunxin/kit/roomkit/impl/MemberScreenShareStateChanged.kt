/*
 * Applies a screen-share change to room state, then notifies a listener. A change for the local
 * member syncs the RTC screen-share state, and the context's screenShareUserUuid tracks the
 * current sharer.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.ScreenShareStateChange

internal class MemberScreenShareStateChanged(
    private val event: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        if (event.source.userUuid == roomContext.localMember.uuid) {
            roomContext.rtcController.syncLocalScreenShareState()
        }

        // A stop clears the tracked sharer only if it is this member, so any other recorded sharer
        // is left in place.
        if((event as ScreenShareStateChange).isSharing){
            roomContext.screenShareUserUuid = event.source.userUuid
        }else if(roomContext.screenShareUserUuid == event.source.userUuid){
            roomContext.screenShareUserUuid = null
        }

        listener.onMemberScreenShareStateChanged(event.source, event.isSharing, roomContext.roomData.uid2members[event.operator])
    }
}
