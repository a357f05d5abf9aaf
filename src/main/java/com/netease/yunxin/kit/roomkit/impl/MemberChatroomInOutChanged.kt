/*
 * Maps one member's chatroom join or leave onto the matching listener callback, wrapping that
 * member in a single-element list.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent

internal class MemberChatroomInOutChanged(
    private val event: MemberPropertyChangeEvent
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // The cast throws if the event is not a ChatroomInOutStateChange.
        if ((event as ChatroomInOutStateChange).isJoined) {
            listener.onMemberJoinChatroom(listOf(event.source))
        } else {
            listener.onMemberLeaveChatroom(listOf(event.source))
        }
    }
}
