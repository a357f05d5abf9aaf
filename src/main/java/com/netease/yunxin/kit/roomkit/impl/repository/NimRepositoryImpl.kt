/*
 * Recalls a chatroom message on the IO dispatcher by building a RecallChatroomMessageRequest from
 * the message uuid and time and posting it through the remote service. The app key and
 * authorization headers come from the injected provider through delegation.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RecallChatroomMessageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NimRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
  NimRepository, AuthorizationProvider by authorizationProvider {

  override suspend fun recallChatroomMessage(
    roomUuid: String,
    chatroomId: String,
    messageUuid: String,
    messageTime: Long
  ): NEResult<Unit> =
    withContext(Dispatchers.IO) {
      remote.recallChatroomMessage(
        appKey,
        authorization,
        roomUuid,
        chatroomId,
        RecallChatroomMessageRequest(messageUuid, messageTime)
      )
    }
}
