/*
 * Retrofit endpoints for authentication under an app key. Credentials go in the user, token and
 * authType headers, and results come back wrapped in NEResult.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitAuthService {

    /**
     * This call only validates the token, so NEResult<Unit> carries just the outcome.
     */
    @POST("scene/apps/{appKey}/v1/checkToken")
    suspend fun checkToken(
        @Path("appKey") appKey: String,
        @Header("user") uuid: String,
        @Header("token") token: String,
        @Header("authType") authType: String,
    ): NEResult<Unit>

    /**
     * login, loginByDynamicToken and loginByIM all post to the same path and differ only in
     * whether an authType header is sent.
     */
    @POST("scene/apps/{appKey}/v1/login")
    suspend fun login(
        @Path("appKey") appKey: String,
        @Header("user") uuid: String,
        @Header("token") token: String
    ): NEResult<AccountInfo>

    @POST("scene/apps/{appKey}/v1/login")
    suspend fun loginByDynamicToken(
        @Path("appKey") appKey: String,
        @Header("user") uuid: String,
        @Header("token") token: String,
        @Header("authType") authType: String,
    ): NEResult<AccountInfo>

    /**
     * Needs no user or token headers, only the app key in the path.
     */
    @POST("scene/apps/{appKey}/v1/anonymous/login")
    suspend fun anonymousLogin(
        @Path("appKey") appKey: String
    ): NEResult<AccountInfo>

    @POST("scene/apps/{appKey}/v1/login")
    suspend fun loginByIM(
        @Path("appKey") appKey: String,
        @Header("user") uuid: String,
        @Header("token") token: String,
        @Header("authType") authType: String,
    ): NEResult<AccountInfo>
}
