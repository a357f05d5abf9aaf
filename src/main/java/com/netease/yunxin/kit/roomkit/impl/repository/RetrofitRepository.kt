/*
 * Base for HTTP repositories: on each access, remote asks the shared RetrofitServiceRepository for
 * a service of serviceType.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider

interface RetrofitRepository<T> : BaseRepository {

    val authorizationProvider: AuthorizationProvider

    val serviceType: Class<T>

    val remote: T
        get() = RepositoryCenter.ofRepo(RetrofitServiceRepository::class.java)
            .getRetrofitService(serviceType)
}
