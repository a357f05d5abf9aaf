/*
 * Fields shared by every chatroom message class here: uuid, nick, time and extension.
 */
package com.netease.yunxin.kit.roomkit.impl.im

interface IMChatroomMessage {

    val uuid: String

    val fromNick: String?

    val time: Long

    val senderExtension: Map<String, Any>?

}
