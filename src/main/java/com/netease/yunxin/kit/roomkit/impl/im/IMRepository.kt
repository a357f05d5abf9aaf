/*
 * Declares the IM layer the room kit works through: SDK initialization, account login and logout,
 * chatroom join and leave, member and history queries, sending text, file and image messages,
 * attachment download, and log upload. Results come back through NECallback. Auth changes and
 * incoming chatroom messages go to listeners added and removed in pairs. Most chatroom operations
 * are suspend functions, so callers must invoke them from a coroutine.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import android.content.Context
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.yunxin.kit.corekit.im.model.NEHistoryMessageSearchOption
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.model.NEIMServerConfig
import com.netease.yunxin.kit.roomkit.impl.repository.BaseRepository

interface IMRepository : BaseRepository {

    companion object {

        /**
         * Lives on the interface so callers can read the implementation's version without holding
         * an instance.
         */
        val version: String = IMRepositoryImpl.version

    }

    fun initialize(
        context: Context,
        options: NERoomKitOptions,
        imServerConfig: NEIMServerConfig?,
        callback: NECallback<in Unit>
    )

    fun login(account: String, token: String, tag: String, callback: NECallback<in Unit>)

    /**
     * Login variant that also passes an authType. Unlike login, its tag may be null.
     */
    fun loginByAuthType(account: String, token: String, authType: String, tag: String?, callback: NECallback<in Unit>)

    fun logout()

    fun addAuthListener(listener: IMAuthListener)

    fun removeAuthListener(listener: IMAuthListener)

    /**
     * The signature accepts null. The observer receives String payloads.
     */
    fun observePassThroughData(observer: ((String) -> Unit)?)

    suspend fun updateChatroomTags(
        roomId: String?,
        tag: String?,
        notifyExt: String?,
        callback: NECallback<in Unit>?
    )

    suspend fun joinChatroom(
        roomId: String,
        account: String?,
        token: String?,
        nickName: String?,
        callback: NECallback<in Unit>?
    )

    fun leaveChatroom(roomId: String)

    suspend fun updateMyChatroomInfo(nickName: String, avatar: String?)

    suspend fun fetchChatRoomMembers(
        roomId: String?,
        queryType: MemberQueryType,
        time: Long,
        limit: Int,
        callback: NECallback<in List<ChatRoomMember>>?
    )

    suspend fun fetchChatroomHistoryMessages(
        roomId: String?,
        option: NEHistoryMessageSearchOption?,
        callback: NECallback<in List<NERoomChatMessage>>?
    )

    /**
     * The extension map and callback default to null, so callers may pass only the room, targets
     * and text.
     */
    suspend fun sendChatroomTextMessage(
        roomId: String?,
        toAccounts: List<String>?,
        text: String,
        chatMessageExtension: Map<String, Any>? = null,
        callback: NECallback<in NERoomChatMessage>? = null
    )

    suspend fun sendChatroomFileMessage(
        roomId: String?,
        toAccounts: List<String>?,
        filePath: String?,
        fileName: String,
        chatMessageExtension: Map<String, Any>? = null,
        callback: NECallback<in NERoomChatMessage>? = null
    )

    suspend fun sendChatroomImageMessage(
        roomId: String?,
        toAccounts: List<String>?,
        filePath: String?,
        fileName: String,
        chatMessageExtension: Map<String, Any>? = null,
        callback: NECallback<in NERoomChatMessage>? = null
    )

    /**
     * The message is identified by its uuid, the same value as IMChatroomMessage.uuid.
     */
    fun downloadAttachment(messageUuid: String, thumbnail: Boolean, callback: NECallback<in Unit>? = null)

    fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<in Unit>? = null)

    fun addChatroomMessageListener(listener: IMChatroomMessageListener)

    fun removeChatroomMessageListener(listener: IMChatroomMessageListener)

    suspend fun uploadLogs(callback: NECallback<in String>?)

}
