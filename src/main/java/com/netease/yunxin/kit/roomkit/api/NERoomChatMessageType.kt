package com.netease.yunxin.kit.roomkit.api

/**
 * 聊天消息类型
 */
enum class NERoomChatMessageType(val type:Int) {

    /**
     * 文本消息
     */
    TEXT(0),
    /**
     * 图片消息
     */
    IMAGE(1),

    /**
     * 通知消息
     */
    NOTIFACATION(5),

    /**
     * 文件消息
     */
    FILE(6),
    /**
     * 自定义消息
     */
    CUSTOM(100)
}
