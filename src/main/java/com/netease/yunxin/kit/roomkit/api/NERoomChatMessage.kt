package com.netease.yunxin.kit.roomkit.api

/**
 * 收到的聊天室消息
 */
interface NERoomChatMessage {

    /**
     * 消息内容Id
     */
    val messageUuid: String

    /**
     * 消息类型
     */
    val messageType: NERoomChatMessageType

    /**
     * 消息发送者NickName
     */
    val fromNick: String

    /**
     * 消息发送者UserId
     */
    val fromUserUuid: String

    /**
     * 消息发送时间
     */
    val time: Long

    /**
     * 消息接收者的UserId列表
     */
    val toUserUuidList: List<String>?

}
