/*
 * Defines the Retrofit service and the repository contract for recalling a message in a room's
 * chatroom.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RecallChatroomMessageRequest
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface NimRepository : RetrofitRepository<NimRepository.RetrofitNimService> {

  override val serviceType: Class<RetrofitNimService>
    get() = RetrofitNimService::class.java

  interface RetrofitNimService {
    /**
     * Retrofit puts appKey, roomUuid and chatroomId into the URL path, adds the map entries as
     * request headers and serializes request as the POST body.
     */
    @POST("scene/apps/{appKey}/v2/rooms/{roomUuid}/chatrooms/{chatroomId}/recall")
    suspend fun recallChatroomMessage(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomUuid: String,
      @Path("chatroomId") chatroomId: String,
      @Body request: RecallChatroomMessageRequest
    ): NEResult<Unit>
  }

  /**
   * Callers pass only the message uuid and time; the implementation builds the request body and
   * supplies the app key and headers.
   */
  suspend fun recallChatroomMessage(
    roomUuid: String,
    chatroomId: String,
    messageUuid: String,
    messageTime: Long
  ): NEResult<Unit>
}
