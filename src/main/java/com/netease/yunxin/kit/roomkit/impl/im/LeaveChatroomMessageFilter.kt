/*
 * Predicate that matches IM messages whose session id equals the stored chatroom id. Its first
 * String argument is ignored.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.msg.model.IMMessage

internal class LeaveChatroomMessageFilter(private val chatroomId: String) :
    Function2<String, IMMessage, Boolean> {
    override fun invoke(ignored: String, message: IMMessage): Boolean = message.sessionId == chatroomId
}
