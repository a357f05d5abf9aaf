/*
 * Declares the suspending login and token-check calls, each returning an NEResult, for a
 * repository backed by a Retrofit service.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult

interface AuthRepository : RetrofitRepository<RetrofitAuthService> {

  /**
   * Supplies RetrofitAuthService as the service interface, so implementers do not have to pick the
   * Retrofit service type themselves.
   */
  override val serviceType: Class<RetrofitAuthService>
    get() = RetrofitAuthService::class.java

  suspend fun checkToken(account: String, token: String, authType: String): NEResult<Unit>

  suspend fun login(account: String, token: String): NEResult<AccountInfo>

  suspend fun loginByDynamicToken(
    account: String,
    token: String,
    authType: String
  ): NEResult<AccountInfo>

  suspend fun loginByIM(account: String, token: String, authType: String): NEResult<AccountInfo>

  suspend fun anonymousLogin(): NEResult<AccountInfo>
}
