/*
 * Holds the Retrofit client plus the user, token and language that the header interceptor reads,
 * and acts as the HTTP error reporter. init must run before create because init builds Retrofit,
 * and reported events reach collectors through a state flow.
 */
package com.netease.yunxin.kit.copyrightedmedia.network

import android.content.Context

import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * 内部使用，请勿直接调用
 */
internal object NECopyrightedServiceCreator : HttpErrorReporter {

  @JvmField
  var token: String? = null
  @JvmField
  var user: String? = null
  private lateinit var retrofit: Retrofit
  private lateinit var baseUrl: String
  fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)

  fun init(context: Context, url: String) {
    baseUrl = url
    val loggingInterceptor = HttpLoggingInterceptor { msg -> ALog.d("NECopyrightedServiceCreator", msg) }
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
    val client =
      OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS).addInterceptor(loggingInterceptor)
        .addInterceptor(NECopyrightedHeaderInterceptor())

    // The error factory is registered first so it wraps the converter chosen by the scalars or
    // Gson factory after it.
    retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client.build())
      .addConverterFactory(ErrorInterceptorConvertFactory(this))
        .addConverterFactory(ScalarsConverterFactory.create())
      .addConverterFactory(GsonConverterFactory.create()).build()
    val systemLanguage = context.resources.configuration.locale.language
    // Any language not starting with "zh", such as "fr", switches lang to "en", while "zh" locales
    // leave it unchanged.
    if (!systemLanguage.startsWith("zh")) {
      lang = "en"
    }
  }

  private const val TAG = "NECopyrightedServiceCreator"

  var lang: String = "zh"

  /**
   * The flow starts with a code 0 event, and as a state flow it keeps only the latest value and
   * skips one equal to it.
   */
  override val httpErrorEvents = MutableStateFlow(HttpErrorReporter.ErrorEvent(0,"","0"))

  override fun reportHttpErrorEvent(error: HttpErrorReporter.ErrorEvent) {
    // Code 0 counts as success, so it is still published but not logged.
    if (error.code != 0) {
      SongLog.e(TAG, "report http error: $error")
    }
    httpErrorEvents.value = error
  }
}
