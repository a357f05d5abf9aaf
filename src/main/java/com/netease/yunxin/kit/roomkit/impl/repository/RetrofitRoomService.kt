/*
 * Declares the Retrofit endpoints for room-level calls to the scene server. These cover room
 * lifecycle, joining, snapshots, members and their properties and streams, mute, room properties,
 * role handover, the blacklist and cloud recording. Each suspend method becomes one HTTP request
 * whose path is built from appKey and usually roomUuid. The caller's header map is added to that
 * request, and the response body is decoded into an NEResult wrapper. The interface holds no
 * state; it only does work once Retrofit creates an implementation bound to a base URL.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.BlacklistMemberResult
import com.netease.yunxin.kit.roomkit.impl.model.BlockMemberRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeMemberInfoRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResultV2
import com.netease.yunxin.kit.roomkit.impl.model.MuteMemberRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventsOrSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomMuteRequest
import com.netease.yunxin.kit.roomkit.impl.model.RoomRecordResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.UpdateRoomInfoRequest

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's own path, and that
 * base URL must end in a slash.
 */
interface RetrofitRoomService {

  /**
   * The room is created with PUT on a path that already contains roomUuid, so the caller chooses
   * the identifier; the same v2 path with DELETE ends the room.
   */
  @PUT("scene/apps/{appKey}/v2/rooms/{roomUuid}")
  suspend fun createRoom(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body createRoomRequest: CreateRoomRequest
  ): NEResult<CreateRoomResult>

  /**
   * Unlike create and end, this update goes to the v1 path of the room and uses POST.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}")
  suspend fun updateRoomInfo(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body updateRoomInfoRequest: UpdateRoomInfoRequest
  ): NEResult<Unit>

  @DELETE("scene/apps/{appKey}/v2/rooms/{roomUuid}")
  suspend fun endRoom(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String
  ): NEResult<Unit>

  @GET("scene/apps/{appKey}/v2/rooms/{roomUuid}/config")
  suspend fun fetchRoomTemplate(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String
  ): NEResult<RoomTemplateResult>

  /**
   * This join, the observer join below and joinRoomV2 all send the same JoinRoomRequest body. They
   * differ only in the path segment (entry, entryLive, or v2 entry) and in the result type.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/entry")
  suspend fun joinRoom(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body joinRoomRequest: JoinRoomRequest
  ): NEResult<JoinRoomResult>

  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/entryLive")
  suspend fun joinRoomAsObserver(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body joinRoomRequest: JoinRoomRequest
  ): NEResult<JoinRoomResult>

  @POST("scene/apps/{appKey}/v2/rooms/{roomUuid}/entry")
  suspend fun joinRoomV2(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body joinRoomRequest: JoinRoomRequest
  ): NEResult<JoinRoomResultV2>

  /**
   * The trailing comma after roomUuid is allowed by Kotlin and does not add a parameter.
   */
  @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/snapshot")
  suspend fun fetchRoomSnapshot(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
  ): NEResult<RoomSnapshotResult>

  /**
   * The header map comes last here, unlike the other methods. nextId and trigger are appended as
   * query parameters, for example nextId 5 and trigger 1 give sequence?nextId=5&trigger=1.
   */
  @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/sequence")
  suspend fun fetchRoomSnapshotIncremental(
    @Path("appKey") appKey: String,
    @Path("roomUuid") roomUuid: String,
    @Query("nextId") nextId: Int,
    @Query("trigger") trigger: Int,
    @HeaderMap authorization: Map<String, String>
  ): NEResult<RoomEventsOrSnapshotResult>

  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
  suspend fun deleteMember(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String
  ): NEResult<Unit>

  /**
   * The property key is a path segment and the value travels as a free-form JSON map.
   * JvmSuppressWildcards keeps Any from becoming a wildcard in the Java signature, which Retrofit
   * rejects as a parameter type.
   */
  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
  suspend fun updateMemberProperty(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String,
    @Path("key") key: String,
    @Body properties: Map<String, @JvmSuppressWildcards Any>
  ): NEResult<Unit>

  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/properties/{key}")
  suspend fun deleteMemberProperty(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String,
    @Path("key") key: String
  ): NEResult<Unit>

  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}")
  suspend fun changeMemberInfo(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String,
    @Body changeMemberInfoRequest: ChangeMemberInfoRequest
  ): NEResult<Unit>

  /**
   * The Int operation number is sent as the x-operation-number header through its string form, so
   * 7 becomes "7". The stream type is a path segment.
   */
  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
  suspend fun updateMemberStream(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Header("x-operation-number") operationNumber: Int,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String,
    @Path("streamType") streamType: String,
    @Body properties: Map<String, @JvmSuppressWildcards Any>
  ): NEResult<Unit>

  /**
   * Stream deletion carries the same operation-number header as the update but sends no body.
   */
  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/streams/{streamType}")
  suspend fun deleteMemberStream(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Header("x-operation-number") operationNumber: Int,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String,
    @Path("streamType") streamType: String
  ): NEResult<Unit>

  /**
   * Member mute uses the users path segment rather than members, and the cancel call below sends
   * the same MuteMemberRequest body type.
   */
  @PATCH("scene/apps/{appKey}/v1/rooms/{roomUuid}/users/{userUuid}/mute")
  suspend fun muteMember(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String,
    @Body muteMemberRequest: MuteMemberRequest
  ): NEResult<Unit>

  @PATCH("scene/apps/{appKey}/v1/rooms/{roomUuid}/users/{userUuid}/cancel_mute")
  suspend fun cancelMuteMember(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String,
    @Body muteMemberRequest: MuteMemberRequest
  ): NEResult<Unit>

  /**
   * Room-wide mute and its cancel share RoomMuteRequest and differ only in the final path segment.
   */
  @PATCH("scene/apps/{appKey}/v1/rooms/{roomUuid}/mute")
  suspend fun muteRoom(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body roomMuteRequest: RoomMuteRequest
  ): NEResult<Unit>

  @PATCH("scene/apps/{appKey}/v1/rooms/{roomUuid}/cancel_mute")
  suspend fun cancelMuteRoom(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body roomMuteRequest: RoomMuteRequest
  ): NEResult<Unit>

  /**
   * Retrofit leaves out a null Query value, so the a parameter appears in the URL only when
   * associatedUuid is non-null.
   */
  @PUT("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
  suspend fun updateRoomProperty(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("key") key: String,
    @Body value: Map<String, @JvmSuppressWildcards Any>,
    @Query("a") associatedUuid: String?,
  ): NEResult<Unit>

  @DELETE("scene/apps/{appKey}/v1/rooms/{roomUuid}/properties/{key}")
  suspend fun deleteRoomProperty(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("key") key: String
  ): NEResult<Unit>

  /**
   * No body is declared, so Retrofit sends this POST with an empty request body.
   */
  @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/handoverRole")
  suspend fun handOverMyRole(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("userUuid") userUuid: String
  ): NEResult<Unit>

  /**
   * Adding to and removing from the blacklist both use PATCH with a BlockMemberRequest body.
   */
  @PATCH("scene/apps/{appKey}/v1/rooms/{roomUuid}/add_blacklist")
  suspend fun blockMember(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body blockMemberRequest: BlockMemberRequest
  ): NEResult<Unit>

  @PATCH("scene/apps/{appKey}/v1/rooms/{roomUuid}/remove_blacklist")
  suspend fun unblockMember(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Body blockMemberRequest: BlockMemberRequest
  ): NEResult<Unit>

  /**
   * Each queryMap entry becomes a query parameter through its string value, and Retrofit throws if
   * a key or value is null.
   */
  @GET("scene/apps/{appKey}/v1/rooms/{roomUuid}/blacklist")
  suspend fun getBlacklist(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>,
  ): NEResult<BlacklistMemberResult>

  /**
   * No roomUuid is in this path; the records are selected by the roomArchiveId query parameter
   * alone.
   */
  @GET("scene/apps/{appKey}/v2/rooms/record/list")
  suspend fun getRoomCloudRecordList(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Query("roomArchiveId") roomArchiveId: String,
  ): NEResult<RoomRecordResult>

  /**
   * The Content-Type header is fixed here, while the new state is passed as a path segment and no
   * body is sent.
   */
  @Headers("Content-Type: application/json;charset=utf-8")
  @POST("scene/apps/{appKey}/v2/rooms/{roomUuid}/record/state/{recordState}")
  suspend fun updateCloudRecordState(
    @Path("appKey") appKey: String,
    @HeaderMap authorization: Map<String, String>,
    @Path("roomUuid") roomUuid: String,
    @Path("recordState") recordState: String
  ): NEResult<Unit>

}
