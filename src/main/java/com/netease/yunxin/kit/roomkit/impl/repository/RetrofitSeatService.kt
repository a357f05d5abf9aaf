/*
 * Declares the Retrofit endpoints for a room's seats. They initialise, switch, destroy and run
 * host or user actions on seats, move the caller to another index, appoint managers, and read
 * request, invitation and seat lists. Every call is a suspend request keyed by appKey and roomUuid
 * that carries a caller-supplied header map and decodes into an NEResult wrapper.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.AppointSeatManagerRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeSeatStateRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateSeatRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteHostSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.ExecuteUserSeatActionRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every write here is a POST, including destroy, and reads are GETs under the same seat path
 * prefix.
 */
interface RetrofitSeatService {

  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/init")
  suspend fun createSeats(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body request: CreateSeatRequest
  ): NEResult<Unit>

  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/switch")
  suspend fun changeSeatsState(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body request: ChangeSeatStateRequest
  ): NEResult<Unit>

  /**
   * Host and user actions go to separate paths, each with its own request type.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/host/action")
  suspend fun executeHostAction(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body request: ExecuteHostSeatActionRequest
  ): NEResult<Unit>

  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/user/action")
  suspend fun executeUserAction(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body request: ExecuteUserSeatActionRequest
  ): NEResult<Unit>

  /**
   * The target index is a path segment, so seatIndex 3 posts to change-seat/3. There is no body,
   * so Retrofit sends an empty one.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/change-seat/{seatIndex}")
  suspend fun changeSeatIndex(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("seatIndex") seatIndex: Int
  ): NEResult<Unit>

  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/manager/switch")
  suspend fun appointManager(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body request: AppointSeatManagerRequest
  ): NEResult<Unit>

  /**
   * Destroy also has no body, so it posts an empty request body.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/destroy")
  suspend fun destroySeats(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String
  ): NEResult<Unit>

  /**
   * The list endpoints decode straight into NEResult of a List, with no paging parameters.
   */
  @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/applyList")
  suspend fun getSeatRequestList(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String
  ): NEResult<List<SeatRequestItem>>

  @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/pickUpList")
  suspend fun getSeatInvitationList(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String
  ): NEResult<List<SeatInvitationItem>>

  @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/seat/seatList")
  suspend fun getSeatInfo(
    @Path("appKey") appKey: String,
    @HeaderMap headers: Map<String, String>,
    @Path("roomUuid") roomUuid: String
  ): NEResult<SeatInfo>
}
