/*
 * Immutable image chat message holding the sender, recipients, time, display name, extension and
 * image file details (url, size, md5, width, height, local and thumbnail paths). Its message type
 * is always IMAGE and is not a constructor argument.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomChatImageMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessageType

data class RoomImageMessages(
    override val messageUuid: String,
    override val fromUserUuid: String,
    override val fromNick: String,
    override val toUserUuidList: List<String>?,
    override val time: Long,
    override val displayName: String?,
    override val extension: String?,
    override val md5: String?,
    override val url: String,
    override val size: Long,
    override val thumbPath: String?,
    override val path: String?,
    override val width: Int,
    override val height: Int,
) : NERoomChatImageMessage {
    override val messageType: NERoomChatMessageType = NERoomChatMessageType.IMAGE
}
