/*
 * Chatroom message holding its custom payload as the raw string attachStr, plus the common
 * IMChatroomMessage fields.
 */
package com.netease.yunxin.kit.roomkit.impl.im

internal class IMChatroomCustomMessage(
    override val uuid: String,
    val attachStr: String,
    override val fromNick: String?,
    override val time: Long,
    override val senderExtension: Map<String, Any>?
) : IMChatroomMessage
