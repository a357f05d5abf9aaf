/*
 * Implements AuthRepository by passing each call, together with appKey, to the matching method on
 * remote, and running it on the IO dispatcher. The AuthorizationProvider given to the constructor
 * is both exposed as a property and delegated to, so its members are callable directly on this
 * class.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AppKeyProvider
import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.UserTokenHeadersProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Interface delegation forwards every AuthorizationProvider member to the constructor argument, so
 * this class does not implement them itself.
 */
internal class AuthRepositoryImpl(
  override val authorizationProvider: AuthorizationProvider
) : AuthRepository, AuthorizationProvider by authorizationProvider {

  /**
   * Each method switches to Dispatchers.IO so a coroutine on the main thread can await the network
   * call without blocking it.
   */
  override suspend fun checkToken(
    account: String,
    token: String,
    authType: String
  ): NEResult<Unit> =
    withContext(Dispatchers.IO) { remote.checkToken(appKey, account, token, authType) }

  override suspend fun login(account: String, token: String): NEResult<AccountInfo> =
    withContext(Dispatchers.IO) { remote.login(appKey, account, token) }

  override suspend fun loginByDynamicToken(
    account: String,
    token: String,
    authType: String
  ): NEResult<AccountInfo> =
    withContext(Dispatchers.IO) {remote.loginByDynamicToken(appKey, account, token, authType)}

  override suspend fun loginByIM(
    account: String,
    token: String,
    authType: String
  ): NEResult<AccountInfo> =
    withContext(Dispatchers.IO) { remote.loginByIM(appKey, account, token, authType) }

  /**
   * Takes no credentials, so appKey is the only argument sent.
   */
  override suspend fun anonymousLogin(): NEResult<AccountInfo> =
    withContext(Dispatchers.IO) { remote.anonymousLogin(appKey) }
}
