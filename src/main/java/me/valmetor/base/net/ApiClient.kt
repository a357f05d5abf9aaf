package me.valmetor.base.net

import me.valmetor.base.http.API
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

private var client: Pair<String, ApiService>? = null

/**
 * The Retrofit client of ApiService on API.BASE_URL, or on the backend that the
 * "toyo.backend.url" system property names (EasyHttpUtils.backendUrl). Plain strings go through the
 * scalars converter, everything else through Gson.
 */
val api: ApiService
    @Synchronized get() {
        val baseUrl = EasyHttpUtils.backendUrl(API.BASE_URL)
        client?.let { if (it.first == baseUrl) return it.second }
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        client = baseUrl to service
        return service
    }
