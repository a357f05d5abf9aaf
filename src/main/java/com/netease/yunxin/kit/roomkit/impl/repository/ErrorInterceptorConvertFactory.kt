/*
 * Retrofit converter factory that wraps whichever response-body converter comes after it with an
 * ErrorInterceptorConverter.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal class ErrorInterceptorConvertFactory(private val httpErrorReporter: HttpErrorReporter) :
  Converter.Factory() {
  override fun responseBodyConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: Retrofit
  ): Converter<ResponseBody, *>? {
    // nextResponseBodyConverter skips this factory and throws if no later factory handles the
    // type; returning null then lets Retrofit report that no converter was found.
    return runCatching {
        ErrorInterceptorConverter(
          httpErrorReporter,
          retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        )
      }
      .getOrNull()
  }
}
