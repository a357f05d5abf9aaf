/*
 * Wraps the converter that later-registered factories supply for each body type, so decoded bodies
 * pass through the error reporter.
 */
package com.netease.yunxin.kit.copyrightedmedia.network

import java.lang.reflect.Type

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal class ErrorInterceptorConvertFactory(
  private val httpErrorReporter: HttpErrorReporter
) : Converter.Factory() {

  override fun responseBodyConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: Retrofit
  ): Converter<ResponseBody, *>? {
    // A failed lookup yields null, which Retrofit treats as this factory declining the type.
    return runCatching {
      ErrorInterceptorConverter(
        httpErrorReporter,
        retrofit.nextResponseBodyConverter(
          this,
          type,
          annotations
        )
      )
    }.getOrNull()
  }
}
