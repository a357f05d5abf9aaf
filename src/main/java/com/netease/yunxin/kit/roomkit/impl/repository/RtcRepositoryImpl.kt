/*
 * Implements the RTC join and leave calls by passing roomUuid, together with appKey and
 * authorization, to the Retrofit service reached through remote.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AuthorizationProvider's members are delegated to the constructor's provider, which is also
 * exposed as authorizationProvider.
 */
internal class RtcRepositoryImpl(
    override val authorizationProvider: AuthorizationProvider
) : RtcRepository, AuthorizationProvider by authorizationProvider {

    override suspend fun joinRtcChannel(
        roomUuid: String
    ): NEResult<String> {
        // Runs the request on the IO dispatcher and suspends the caller until it returns.
        return withContext(Dispatchers.IO) {
            // authorization fills the @HeaderMap parameter, so it supplies the headers sent with
            // the request.
            remote.joinRtcChannel(
                appKey,
                authorization,
                roomUuid
            )
        }
    }

    override suspend fun leaveRtcChannel(roomUuid: String): NEResult<Unit> {
        return withContext(Dispatchers.IO) {
            remote.leaveRtcChannel(
                appKey,
                authorization,
                roomUuid
            )
        }
    }
}
