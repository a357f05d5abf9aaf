/*
 * Declares starting, stopping and updating a room's live stream as suspend calls. It also declares
 * the Retrofit service that maps each call to an HTTP request under the app's scene path. Every
 * service method takes the app key and room uuid as path segments. Each also takes a header map,
 * so the caller supplies authorization headers on every request.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface LiveRepository : RetrofitRepository<LiveRepository.RetrofitLiveService> {

  override val serviceType: Class<RetrofitLiveService>
    get() = RetrofitLiveService::class.java

  suspend fun startLive(roomUuid: String, request: RoomLiveRequest): NEResult<RoomLiveInfo>

  suspend fun stopLive(roomUuid: String): NEResult<Unit>

  suspend fun updateLive(roomUuid: String, request: RoomLiveRequest): NEResult<RoomLiveInfo>

  interface RetrofitLiveService {

    // PUT with the request as body. Returns the created live info.
    @PUT("scene/apps/{appKey}/v1/{roomUuid}/live/start")
    suspend fun startLive(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomUuid: String,
      @Body request: RoomLiveRequest,
    ): NEResult<RoomLiveInfo>

    // DELETE with no body. The NEResult carries no data.
    @DELETE("scene/apps/{appKey}/v1/{roomUuid}/live/end")
    suspend fun stopLive(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomUuid: String,
    ): NEResult<Unit>

    // POST with a new request for an existing room stream. It returns the updated live info.
    @POST("scene/apps/{appKey}/v1/{roomUuid}/live/update")
    suspend fun updateLive(
      @Path("appKey") appKey: String,
      @HeaderMap authorization: Map<String, String>,
      @Path("roomUuid") roomUuid: String,
      @Body request: RoomLiveRequest,
    ): NEResult<RoomLiveInfo>
  }
}
