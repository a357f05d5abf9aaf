/*
 * Declares the Retrofit endpoints of the music scene service, each a suspend function that returns
 * its payload wrapped in Response. The app key fills the {appKey} path segment on every call. GET
 * calls take their parameters as a query map and POST calls as a body map, except checkToken,
 * which sends nothing but the key.
 */
package com.netease.yunxin.kit.copyrightedmedia.repository

import com.netease.yunxin.kit.common.network.Response
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedHotSong
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedAccompanySongResource
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongResource
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongUrl
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal interface CopyrightedMediaApi {
    /**
     * JvmSuppressWildcards keeps the map's value type as plain Object in the Java signature,
     * because Retrofit rejects wildcard parameter types.
     */
    @GET("/scene/music/{appKey}/v1/song/hotSong")
    suspend fun hotSong(
        @Path("appKey") appKey: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Response<List<NECopyrightedHotSong>>

    /**
     * Values here are non-null, unlike hotSong's query map, so every entry must carry a value.
     */
    @GET("/scene/music/{appKey}/v2/song/url")
    suspend fun songUrlBySongScene(
        @Path("appKey") appKey: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, NECopyrightedSongUrl>>

    @POST("/scene/music/{appKey}/v1/songs")
    suspend fun songs(@Path("appKey") appKey: String, @Body body: @JvmSuppressWildcards Map<String, Any?>): Response<List<NECopyrightedSong>>

    @POST("/scene/music/{appKey}/v1/song/accompanyResource")
    suspend fun accompanyResource(@Path("appKey") appKey: String, @Body body: @JvmSuppressWildcards Map<String, Any?>): Response<NECopyrightedAccompanySongResource>

    @POST("/scene/music/{appKey}/v1/song/resource")
    suspend fun resource(@Path("appKey") appKey: String, @Body body: @JvmSuppressWildcards Map<String, Any?>): Response<NECopyrightedSongResource>

    @POST("/scene/music/{appKey}/v1/checkToken")
    suspend fun checkToken(@Path("appKey") appKey: String): Response<Unit>
}
