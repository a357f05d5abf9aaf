/*
 * Supplies Retrofit services built against a switchable server URL with pluggable request headers.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

internal interface RetrofitServiceRepository : BaseRepository, HttpErrorReporter {
  fun updateServerUrl(url: String)

  fun <T> getRetrofitService(service: Class<T>): T

  fun addHttpHeaderCollector(collector: HttpHeaderCollector)
}
