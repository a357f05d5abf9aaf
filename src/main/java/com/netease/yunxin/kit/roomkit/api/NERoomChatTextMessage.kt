/*
 * Chat room message whose content is a plain text string.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * 聊天室文本消息
 */
interface NERoomChatTextMessage : NERoomChatMessage {
    val text: String

}
