/*
 * Builds and caches Retrofit service proxies over one shared OkHttp client, and republishes HTTP
 * error events as a state flow. updateServerUrl must run before getRetrofitService because
 * retrofit is lateinit. Each URL change drops the cached proxies, so later lookups bind to the new
 * base URL. Every request passes through a header interceptor and then a BASIC-level logger.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.SDKContext
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class RetrofitServiceRepositoryImpl : RetrofitServiceRepository {
    companion object {
        /**
         * Both timeouts are in seconds, through TimeUnit.SECONDS.
         */
        private const val connectTimeout = 30L
        private const val readTimeout = 30L

        private const val TAG = "RetrofitService"

        private const val CLIENT_TYPE = "clientType"
        private const val CLIENT_TYPE_ANDROID = "android"
        private const val DEVICE_ID = "deviceId"
        private const val ACCEPT_LANGUAGE = "Accept-Language"
        private const val APP_ID = "appId"

        private const val APP_KEY = "AppKey"
        private const val APP_NAME = "appName"
    }

    private lateinit var retrofit: Retrofit
    private val services = HashMap<Class<*>, Any>()
    private val headerCollectors = HashSet<HttpHeaderCollector>()
    /**
     * Being lazy, SDKContext and DeviceId are first read on the first request. The values are then
     * fixed, and framework is added only when non-null.
     */
    private val staticHeaders by lazy {
        buildMap {
            put(CLIENT_TYPE, CLIENT_TYPE_ANDROID)
            put(DEVICE_ID, DeviceId.value)
            SDKContext.current.run {
                with(sdkVersions) {
                    put("imVer", imVersion)
                    put("rtcVer", rtcVersion)
                    put("wbVer", whiteboardVersion)
                    put("roomKitVer", roomKitVersion)
                }
                framework?.let {
                    put("framework", it)
                }
                put(APP_ID, context.packageName)
            }
        }
    }

    private val client =
        OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .addInterceptor {
                val original = it.request()
                // Keeping the original method and body leaves only the headers changed.
                val newBuilder = original.newBuilder().method(original.method, original.body)
                val headers = collectHeaders()
                // addHeader appends, so headers already on the request stay. Accept-Language uses
                // header, which replaces any existing value, and it is read on every request.
                headers.forEach { (key, value) -> newBuilder.addHeader(key, value) }
                newBuilder.header(ACCEPT_LANGUAGE, SDKContext.current.acceptLanguage)
                val request = newBuilder.build()
                it.proceed(request)
            }
            .addInterceptor(
                HttpLoggingInterceptor { str -> RoomLog.i(TAG, str) }
                    .setLevel(HttpLoggingInterceptor.Level.BASIC)
            )
            .build()

    private fun collectHeaders(): Map<String, String> {
        val result = hashMapOf<String, String>()
        // Iterating a copy lets collectors be added during collection without disturbing the loop.
        headerCollectors.toList().forEach { item ->
            item.collectHeaders(result)
        }
        // Static headers are put last, so they override a collector's value for the same key.
        result.putAll(staticHeaders)
        return result
    }

    override fun addHttpHeaderCollector(collector: HttpHeaderCollector) {
        headerCollectors.add(collector)
    }

    override fun <T> getRetrofitService(service: Class<T>): T {
        // On a cache miss the proxy is created once and stored for later calls.
        return services[service] as? T ?: retrofit.create(service).also {
            services[service] = it as Any
        }
    }

    override fun reportHttpErrorEvent(error: HttpErrorReporter.ErrorEvent) {
        // Code 0 counts as success and is not logged, but it is still published.
        if (error.code != 0) {
            RoomLog.e(TAG, "report http error: $error")
        }
        httpErrorEvents.value = error
    }

    override val httpErrorEvents =
        MutableStateFlow(HttpErrorReporter.ErrorEvent(0, "Success", "0"))

    override fun updateServerUrl(url: String) {
        // Clearing first stops proxies bound to the old base URL from being returned. Retrofit
        // consults converter factories in the order they are added, so the error factory is asked
        // before Gson.
        services.clear()
        retrofit =
            Retrofit.Builder()
                .client(client)
                .baseUrl(url)
                .addConverterFactory(ErrorInterceptorConvertFactory(this))
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder.gson))
                .build()
    }
}
