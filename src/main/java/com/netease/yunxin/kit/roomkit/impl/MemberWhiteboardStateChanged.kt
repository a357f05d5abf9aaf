/*
 * Forwards a whiteboard sharing change to a listener, with the member, its sharing flag and the
 * operator looked up by uuid.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardShareStateChange

internal class MemberWhiteboardStateChanged(
    private val event: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // An operator uuid that is not in uid2members gives a null operator.
        listener.onMemberWhiteboardStateChanged(event.source, (event as WhiteboardShareStateChange).isSharing, roomContext.roomData.uid2members[(event.operator)])
    }
}
