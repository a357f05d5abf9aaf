/*
 * Each send call has an overload that also takes an NEInjectedAuthorization, so a message can go
 * out under other credentials than the logged-in user's. Every send reports through a required
 * callback.
 */
package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback

/**
 * Sends custom messages to a member or a whole room, and hands received ones to its listeners.
 */
interface NEMessageChannelService : NEBaseService {
    fun addMessageChannelListener(listener: NEMessageChannelListener)

    fun removeMessageChannelListener(listener: NEMessageChannelListener)

    /**
     * roomUuid is nullable here, matching the null roomUuid that NECustomMessage carries for a
     * message sent outside a room.
     */
    fun sendCustomMessage(roomUuid: String?, userUuid: String, commandId: Int, data: String, callback: NECallback<Unit>)

    /**
     * Sending to a room needs a non-null roomUuid and names no user.
     */
    fun sendCustomMessageToRoom(roomUuid: String, commandId: Int, data: String, callback: NECallback<Unit>)

    fun sendCustomMessage(
        roomUuid: String?,
        userUuid: String,
        commandId: Int,
        data: String,
        authorization: NEInjectedAuthorization?,
        callback: NECallback<Unit>
    )

    fun sendCustomMessageToRoom(
        roomUuid: String,
        commandId: Int,
        data: String,
        authorization: NEInjectedAuthorization?,
        callback: NECallback<Unit>
    )
}
