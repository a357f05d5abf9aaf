package com.netease.yunxin.kit.roomkit.api

/**
 * 通知类型聊天室消息
 */
interface NERoomChatNotificationMessage : NERoomChatMessage {

    /**
     * 通知事件类型
     */
    val eventType: NERoomChatEventType

    /**
     * 被撤回的消息ID
     */
    val recalledMessageId: String?

    /**
     * 操作者
     */
    val operateBy: NERoomMember?

    /**
     * 相关成员列表
     */
    val members: List<NERoomMember>?

}
