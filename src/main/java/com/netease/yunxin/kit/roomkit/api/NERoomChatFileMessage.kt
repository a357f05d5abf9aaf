package com.netease.yunxin.kit.roomkit.api

/**
 * 聊天室文件消息
 */
interface NERoomChatFileMessage : NERoomChatMessage {

    /**
     * 消息文件名
     */
    val displayName: String?

    /**
     * 文件后缀
     */
    val extension: String?

    /**
     * 文件大小
     */
    val size: Long

    /**
     * 本地文件存储具体路径
     */
    val path: String?

    /**
     * 本地文件缩略图具体路径
     */
    val thumbPath: String?

    /**
     * 文件网络地址
     */
    val url: String

    /**
     * 消息关联文件MD5
     */
    val md5: String?
}
