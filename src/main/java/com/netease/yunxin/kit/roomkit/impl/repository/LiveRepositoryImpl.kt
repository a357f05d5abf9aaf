/*
 * Implements the live calls by forwarding each to the Retrofit service. It adds the app key and
 * authorization headers from the delegated AuthorizationProvider and runs on Dispatchers.IO.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
  LiveRepository, AuthorizationProvider by authorizationProvider {

  /**
   * Failed NEResult values are returned as they are, and exceptions from remote propagate out of
   * withContext.
   */
  override suspend fun startLive(roomUuid: String, request: RoomLiveRequest): NEResult<RoomLiveInfo> = withContext(Dispatchers.IO) {
    remote.startLive(appKey, authorization, roomUuid, request)
  }

  override suspend fun stopLive(roomUuid: String): NEResult<Unit> = withContext(Dispatchers.IO) {
    // authorization is read from the provider on every call and is not cached here.
    remote.stopLive(appKey, authorization, roomUuid)
  }

  override suspend fun updateLive(roomUuid: String, request: RoomLiveRequest): NEResult<RoomLiveInfo> = withContext(Dispatchers.IO) {
    remote.updateLive(appKey, authorization, roomUuid, request)
  }
}
