/*
 * Chatroom notification message carrying the SDK NotificationType, the sender account, target
 * accounts and nicks, and an optional recalledMessageId, alongside the common IMChatroomMessage
 * fields.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.msg.constant.NotificationType

internal class IMChatroomNotificationMessage(
    override val uuid: String,
    val notificationType: NotificationType,
    val fromAccount: String?,
    override val fromNick: String?,
    val toAccounts: List<String>?,
    val toNicks: List<String>?,
    override val time: Long,
    override val senderExtension: Map<String, Any>?,
    val recalledMessageId: String?
) : IMChatroomMessage
