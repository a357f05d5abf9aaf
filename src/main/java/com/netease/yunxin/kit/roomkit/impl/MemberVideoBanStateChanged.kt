/*
 * Adapts a video-ban property change into an onMemberVideoBanStateChanged callback, applied as a
 * function to each NERoomListener.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.VideoBanStateChange

internal class MemberVideoBanStateChanged(
    private val event: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl,
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // A null newValue reads as unbanned, a missing videoMute gives duration 0, and an operator
        // uuid absent from uid2members gives a null operator.
        listener.onMemberVideoBanStateChanged(event.source, (event as VideoBanStateChange).newValue == true, event.source.videoMute?.duration ?: 0,event.source.videoMute?.notifyExt, roomContext.roomData.uid2members[event.operator])
    }
}
