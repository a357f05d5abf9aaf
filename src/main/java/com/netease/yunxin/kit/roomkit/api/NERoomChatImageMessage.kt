/*
 * Image chat messages add pixel width and height to file messages.
 */
package com.netease.yunxin.kit.roomkit.api

interface NERoomChatImageMessage : NERoomChatFileMessage {
    /**
     * 图片宽度
     */
    val width: Int

    /**
     * 图片高度
     */
    val height: Int
}
