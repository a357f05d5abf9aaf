/*
 * Implements the server-config fetch by calling the Retrofit service with the app key from the
 * delegated AuthorizationProvider.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
  InitRepository, AuthorizationProvider by authorizationProvider {

  /**
   * Runs on Dispatchers.IO and returns the service's NEResult unchanged. Exceptions are rethrown
   * to the caller by withContext.
   */
  override suspend fun fetchSkuEnv(): NEResult<NEServerConfig> = withContext(Dispatchers.IO) {
    remote.fetchSkuEnv(appKey)
  }
}
