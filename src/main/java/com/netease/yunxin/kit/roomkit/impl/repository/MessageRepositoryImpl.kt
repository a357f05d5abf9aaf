/*
 * Implements MessageRepository by wrapping the command id and data in a P2PMessageRequest and
 * posting it through the remote service on the IO dispatcher. The app key and authorization sent
 * with each request come from the injected provider, which Kotlin delegation forwards.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
  MessageRepository, AuthorizationProvider by authorizationProvider {

  override suspend fun sendMessage(
    roomUuid: String?,
    userUuid: String,
    commandId: Int,
    data: String
  ): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      val request = P2PMessageRequest(commandId, data)
      // Without a room the message is sent to the user outside of any room
      if (roomUuid != null) {
        remote.sendMessageInRoom(
          appKey,
          authorization,
          roomUuid,
          userUuid,
          request
        )
      } else {
        remote.sendMessageOutRoom(
          appKey,
          authorization,
          userUuid,
          request
        )
      }
    }

  override suspend fun sendMessageToRoom(
    roomUuid: String,
    commandId: Int,
    data: String
  ): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      val request = P2PMessageRequest(commandId, data)
      // Unlike sendMessage, no user is addressed here; the same request shape goes to the room as
      // a whole.
      remote.sendMessageToRoom(
        appKey,
        authorization,
        roomUuid,
        request
      )
    }
}
