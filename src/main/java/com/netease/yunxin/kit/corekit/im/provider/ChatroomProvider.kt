// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.im.provider

import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTagsInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.yunxin.kit.corekit.im.model.NEHistoryMessageSearchOption
import com.netease.yunxin.kit.corekit.model.ResultInfo

/** Chat room calls of the IM SDK, as suspending calls. */
object ChatroomProvider {
    /**
     * Looked up from NIMClient on every access, so each call uses whatever service the SDK returns
     * at that moment.
     */
    private val service: ChatRoomService
        get() = NIMClient.getService(ChatRoomService::class.java)

    /**
     * The second argument, 1, is passed to enterChatRoomEx unchanged. The outcome comes back
     * through await as a ResultInfo, so an SDK failure yields success false with an error instead
     * of throwing.
     */
    suspend fun enterChatRoom(data: EnterChatRoomData): ResultInfo<EnterChatRoomResultData> =
        service.enterChatRoomEx(data, 1).await()

    /**
     * Returns at once; no result is waited for.
     */
    fun exitChatRoom(roomId: String) = service.exitChatRoom(roomId)

    suspend fun sendMessage(message: ChatRoomMessage, resend: Boolean): ResultInfo<Void> =
        service.sendMessage(message, resend).await()

    suspend fun fetchRoomMembers(
        roomId: String?,
        queryType: MemberQueryType,
        time: Long,
        limit: Int
    ): ResultInfo<List<ChatRoomMember>> = service.fetchRoomMembers(roomId, queryType, time, limit).await()

    suspend fun fetchChatroomHistoryMessages(
        roomId: String?,
        option: NEHistoryMessageSearchOption?
    ): ResultInfo<List<ChatRoomMessage>> {
        // With no search option nothing is sent to the SDK. The call returns an unsuccessful
        // ResultInfo with neither a value nor an error message.
        val search = option ?: return ResultInfo(null, false)
        // The option's start time, limit, direction and message types go to the SDK in that order.
        // A null roomId is passed on unchecked.
        return service.pullMessageHistoryExType(
            roomId, search.startTime, search.limit, search.direction, search.typeEnums
        ).await()
    }

    suspend fun updateMyRoomRole(
        roomId: String,
        update: ChatRoomMemberUpdate,
        needNotify: Boolean,
        notifyExtension: Map<String, Any>?
    ): ResultInfo<Void> = service.updateMyRoomRole(roomId, update, needNotify, notifyExtension).await()

    suspend fun updateChatRoomTags(roomId: String?, tagsInfo: ChatRoomTagsInfo): ResultInfo<Void> =
        service.updateChatRoomTags(roomId, tagsInfo).await()

    /**
     * Not suspending: the caller gets the SDK's abortable future and can abort the download or
     * attach its own callback.
     */
    fun downloadAttachment(message: ChatRoomMessage, thumb: Boolean): AbortableFuture<Void>? =
        service.downloadAttachment(message, thumb)
}
