/*
 * Implements the chat notification message interface as an immutable value holding sender,
 * recipients, time, event kind, operator, affected members and a recalled message id, where
 * recipients, operator, members and recalled id may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomChatEventType
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessageType
import com.netease.yunxin.kit.roomkit.api.NERoomChatNotificationMessage
import com.netease.yunxin.kit.roomkit.api.NERoomMember

data class RoomNotificationMessages(
        override val messageUuid: String,
        override val fromUserUuid: String,
        override val fromNick: String,
        override val toUserUuidList: List<String>?,
        override val time: Long,
        override val eventType: NERoomChatEventType,
        override val operateBy: NERoomMember?,
        override val members: List<NERoomMember>?,
        override val recalledMessageId: String?
) : NERoomChatNotificationMessage {
  /**
   * Declared in the body, not the constructor, so every instance reports the notification type and
   * the field is left out of equals, hashCode, toString and copy.
   */
  override val messageType: NERoomChatMessageType = NERoomChatMessageType.NOTIFACATION
}
