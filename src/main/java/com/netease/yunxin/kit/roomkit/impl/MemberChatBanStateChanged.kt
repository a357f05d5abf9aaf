/*
 * Adapts a chat-ban property change into an onMemberChatBanStateChanged callback, applied as a
 * function to each NERoomListener.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.ChatBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberChatBanStateChanged(
    private val event: MemberPropertyChangeEvent,
    private val roomContext: RoomContextImpl
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // A null newValue reads as unbanned, a missing chatMute gives duration 0, and an operator
        // uuid absent from uid2members gives a null operator.
        listener.onMemberChatBanStateChanged(event.source, (event as ChatBanStateChange).newValue == true, event.source.chatMute?.duration ?: 0,event.source.chatMute?.notifyExt, roomContext.roomData.uid2members[event.operator])
    }
}
