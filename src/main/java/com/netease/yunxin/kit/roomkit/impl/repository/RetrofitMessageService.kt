/*
 * Retrofit endpoints that send a P2PMessageRequest under an app key, with caller-supplied headers
 * added through HeaderMap. The path chooses the target.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitMessageService {

    /**
     * Targets a user, with no room in the path.
     */
    @POST("scene/apps/{appKey}/v1/{userUuid}/send")
    suspend fun sendMessageOutRoom(
        @Path("appKey") appKey: String,
        @HeaderMap headers: Map<String, String>,
        @Path("userUuid") userUuid: String,
        @Body body: P2PMessageRequest?
    ): NEResult<Unit>

    /**
     * Targets one member, addressed by both roomUuid and userUuid.
     */
    @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/{userUuid}/send")
    suspend fun sendMessageInRoom(
        @Path("appKey") appKey: String,
        @HeaderMap headers: Map<String, String>,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Body body: P2PMessageRequest?
    ): NEResult<Unit>

    /**
     * Targets the whole room, so only roomUuid is in the path.
     */
    @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/send")
    suspend fun sendMessageToRoom(
        @Path("appKey") appKey: String,
        @HeaderMap headers: Map<String, String>,
        @Path("roomUuid") roomUuid: String,
        @Body body: P2PMessageRequest?
    ): NEResult<Unit>
}
