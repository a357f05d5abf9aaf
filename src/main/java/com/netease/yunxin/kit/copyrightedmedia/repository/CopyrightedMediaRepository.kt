/*
 * Runs the music scene requests off the calling thread. Each method switches to Dispatchers.IO and
 * builds a parameter map from its arguments. It passes that map, with the app key from the shared
 * server config, to the lazily created API proxy, and returns the Response unchanged. serverConfig
 * is lateinit, so it must be assigned before the first request, or reading it throws
 * UninitializedPropertyAccessException.
 */
package com.netease.yunxin.kit.copyrightedmedia.repository

import com.netease.yunxin.kit.common.network.Response
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedHotSong
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong
import com.netease.yunxin.kit.copyrightedmedia.impl.CopyrightedMediaServerConfig
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedAccompanySongResource
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongResource
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongUrl
import com.netease.yunxin.kit.copyrightedmedia.network.NECopyrightedServiceCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CopyrightedMediaRepository {

    companion object {
        /**
         * Shared by every repository instance; set it once before any method here runs.
         */
        lateinit var serverConfig: CopyrightedMediaServerConfig
    }

    /**
     * Built on first use, once per repository instance.
     */
    private val songApi by lazy {
        NECopyrightedServiceCreator.create(CopyrightedMediaApi::class.java)
    }

    /**
     * For example, hotSong(1, 2, null, 1, 20) sends hotType=1, hotDimension=2, pageNum=1 and
     * pageSize=20, with no channel entry.
     */
    suspend fun hotSong(
        hotType: Int,
        hotDimension: Int,
        channel: Int?,
        pageNum: Int?,
        pageSize: Int?
    ): Response<List<NECopyrightedHotSong>> = withContext(Dispatchers.IO) {
        // Nullable arguments that are null are left out of the query map.
        songApi.hotSong(
            serverConfig.appKey,
            mapOf(
                "hotType" to hotType,
                "hotDimension" to hotDimension,
                "channel" to channel,
                "pageNum" to pageNum,
                "pageSize" to pageSize
            ).filterValues { it != null }
        )
    }

    suspend fun songUrlBySongScene(
        songId: String,
        channel: Int,
        songScene: Int
    ): Response<Map<String, NECopyrightedSongUrl>> = withContext(Dispatchers.IO) {
        // All three parameters are non-null, so this map needs no filtering.
        songApi.songUrlBySongScene(
            serverConfig.appKey,
            mapOf(
                "songId" to songId,
                "channel" to channel,
                "songScene" to songScene
            )
        )
    }

    /**
     * Unlike hotSong, null arguments are kept as entries in the body map.
     */
    suspend fun songs(tags: List<String>?, keyword: String?, pageNum: Int?, pageSize: Int?, channel: Int?): Response<List<NECopyrightedSong>> = withContext(Dispatchers.IO) {
        songApi.songs(
            serverConfig.appKey,
            mapOf(
                    "tags" to tags,
                    "keyword" to keyword,
                    "pageNum" to pageNum,
                    "pageSize" to pageSize,
                    "channel" to channel
            )
        )
    }

    /**
     * The whole ID list travels as one songIdList entry in the body.
     */
    suspend fun accompanyResource(songIdList: List<String>, channel: Int): Response<NECopyrightedAccompanySongResource> = withContext(Dispatchers.IO) {
        songApi.accompanyResource(
            serverConfig.appKey,
            mapOf("songIdList" to songIdList, "channel" to channel)
        )
    }

    suspend fun resource(songId: String, channel: Int): Response<NECopyrightedSongResource> = withContext(Dispatchers.IO) {
        songApi.resource(
            serverConfig.appKey,
            mapOf("songId" to songId, "channel" to channel)
        )
    }

    /**
     * Sends only the app key; the Unit payload carries no data beyond the Response itself.
     */
    suspend fun checkToken(): Response<Unit> = withContext(Dispatchers.IO) {
        songApi.checkToken(
            serverConfig.appKey
        )
    }
}
