/*
 * Wraps another Retrofit converter and, after it decodes a body, passes any NEResult's code, msg
 * and requestId to the reporter.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import okhttp3.ResponseBody
import retrofit2.Converter

class ErrorInterceptorConverter(
  private val httpErrorReporter: HttpErrorReporter,
  private val proxy: Converter<ResponseBody, Any>
) : Converter<ResponseBody, Any> {
  override fun convert(value: ResponseBody): Any {
    // The non-null assertion throws if the wrapped converter returns null, so callers never get a
    // null body.
    return proxy.convert(value)!!.apply {
      // Each NEResult is reported; this converter does not check whether the code marks success.
      if (this is NEResult<*>) {
        httpErrorReporter.reportHttpErrorEvent(
          HttpErrorReporter.ErrorEvent(this.code, this.msg, this.requestId)
        )
      }
    }
  }
}
