package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.repository.GsonBuilder
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * Turns raw room events, from the pass-through channel or a chat room custom message, into
 * RoomEvents.
 */
object RoomEventFactory {
    private const val TAG = "RoomEventFactory"

    /** A pass-through payload is the event itself; null when it is no known event. */
    fun parseEvent(data: String?): RoomEvent? =
        runCatching { GsonBuilder.gson.fromJson(data, RoomEvent::class.java) }
            .onFailure { RoomLog.e(TAG, "parse event failed: $data", it) }
            .getOrNull()

    /** A chat room message carries the event under "data" of its attachment. */
    fun parseEventFromChatroomChannel(attachStr: String?): RoomEvent? =
        runCatching { GsonBuilder.gson.fromJson(attachStr, ChatroomChannelRoomEvent::class.java)?.roomEvent }
            .onFailure { RoomLog.e(TAG, "parse chatroom event failed: $attachStr", it) }
            .getOrNull()
}
