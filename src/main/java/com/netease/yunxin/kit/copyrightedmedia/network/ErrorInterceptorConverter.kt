/*
 * Decodes a body with the wrapped converter, then reports the code, message and request id of any
 * common Response result before returning it unchanged.
 */
package com.netease.yunxin.kit.copyrightedmedia.network

import com.netease.yunxin.kit.common.network.Response

import java.io.IOException

import okhttp3.ResponseBody
import retrofit2.Converter

internal class ErrorInterceptorConverter(
    private val httpErrorReporter: HttpErrorReporter,
    private val proxy : Converter<ResponseBody, Any>
) : Converter<ResponseBody, Any> {

  @Throws(IOException::class)
  override fun convert(value: ResponseBody): Any? {
    val result = proxy.convert(value)
    (result as? Response<*>)?.let {
      httpErrorReporter.reportHttpErrorEvent(
          HttpErrorReporter.ErrorEvent(
              code = it.code,
              msg = it.msg,
              requestId = it.requestId
          )
      )
    }
    return result
  }
}
