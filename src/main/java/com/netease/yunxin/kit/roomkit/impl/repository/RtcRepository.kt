/*
 * Pairs two repository calls for joining and leaving a room's RTC channel with the nested Retrofit
 * interface that sends them as POST requests. The repository calls take only roomUuid, while the
 * Retrofit methods also need the appKey and a header map, which the implementation supplies.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface RtcRepository : RetrofitRepository<RtcRepository.RetrofitRtcService> {

    override val serviceType: Class<RetrofitRtcService>
        get() = RetrofitRtcService::class.java

    suspend fun joinRtcChannel(
        roomUuid: String
    ): NEResult<String>

    suspend fun leaveRtcChannel(
        roomUuid: String
    ): NEResult<Unit>

    interface RetrofitRtcService {
        // The relative path gets appKey and roomUuid substituted and is resolved against the
        // Retrofit base URL; e.g. appKey k and room r give
        // .../scene/apps/k/v1/rooms/r/members/joinRtc.
        @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/joinRtc")
        suspend fun joinRtcChannel(
            @Path("appKey") appKey: String,
            @HeaderMap headers: Map<String, String>,
            @Path("roomUuid") roomUuid: String
        ): NEResult<String>

        @POST("scene/apps/{appKey}/v1/rooms/{roomUuid}/members/leaveRtc")
        suspend fun leaveRtcChannel(
            @Path("appKey") appKey: String,
            @HeaderMap headers: Map<String, String>,
            @Path("roomUuid") roomUuid: String
        ): NEResult<Unit>
    }
}
