/*
 * Sets the target accounts on the wrapped chatroom message. For example, accounts [a, b, a] are
 * stored as [a, b], in first-seen order.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

internal class SendChatroomMessageToAccounts(
    private val message: ChatRoomMessage
) : Function1<Collection<String>, Unit> {
    override fun invoke(accounts: Collection<String>) {
        // Remove duplicated accounts.
        message.setToAccounts(accounts.toSet().toList())
    }
}
