/*
 * Data classes for the text, custom and file chat message interfaces. Each class fixes its
 * messageType in the class body, so callers can branch on the type without a cast. Sender,
 * recipients and time are common to all three. toUserUuidList is nullable in every kind.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomChatCustomMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatFileMessage
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessageType
import com.netease.yunxin.kit.roomkit.api.NERoomChatTextMessage

/**
 * A text message; text is required, and time is a Long whose meaning comes from whoever builds the
 * message.
 */
data class RoomTextMessages(
    override val messageUuid: String,
    override val fromUserUuid: String,
    override val fromNick: String,
    override val toUserUuidList: List<String>?,
    override val text: String,
    override val time: Long
) : NERoomChatTextMessage {
    /**
     * This is declared in the body, not in the constructor, so it takes no part in equals,
     * hashCode, toString or copy.
     */
    override val messageType: NERoomChatMessageType = NERoomChatMessageType.TEXT
}

data class RoomCustomMessages(
    override val messageUuid: String,
    override val fromUserUuid: String,
    override val fromNick: String,
    override val toUserUuidList: List<String>?,
    override val attachStr: String?,
    override val time: Long
) : NERoomChatCustomMessage {
    /**
     * This is a fixed CUSTOM value and, as with the text message, it is outside equals and copy.
     */
    override val messageType: NERoomChatMessageType = NERoomChatMessageType.CUSTOM
}

/**
 * A file message: url and size are required, while the display name, extension, md5, thumbnail
 * path and local path may be null.
 */
data class RoomFileMessages(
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
    override val path: String?
) : NERoomChatFileMessage {
    /**
     * This is a fixed FILE value and sits outside the data class's generated members.
     */
    override val messageType: NERoomChatMessageType = NERoomChatMessageType.FILE
}
