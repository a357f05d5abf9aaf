/*
 * Declares one suspend call that fetches the server configuration for an app. serviceType hands
 * the Retrofit service interface to RetrofitRepository.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import retrofit2.http.GET
import retrofit2.http.Path

interface InitRepository : RetrofitRepository<InitRepository.RetrofitInitService> {

  suspend fun fetchSkuEnv(): NEResult<NEServerConfig>

  override val serviceType: Class<RetrofitInitService>
    get() = RetrofitInitService::class.java

  interface RetrofitInitService {
    /**
     * Retrofit puts appKey into the path. Unlike the live calls, no header map is sent.
     */
    @GET("scene/apps/{appKey}/v1/skuEnv")
    suspend fun fetchSkuEnv(@Path("appKey") appKey: String): NEResult<NEServerConfig>
  }
}
