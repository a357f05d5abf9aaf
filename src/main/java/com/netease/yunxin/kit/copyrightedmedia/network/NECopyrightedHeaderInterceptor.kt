/*
 * Rebuilds each outgoing request with device, client, auth, language and content-type headers,
 * plus user, token and song-scene headers when they are set, then proceeds.
 */
package com.netease.yunxin.kit.copyrightedmedia.network

import com.netease.yunxin.kit.common.network.DeviceId
import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.SongScene
import com.netease.yunxin.kit.copyrightedmedia.impl.NECopyrightedMediaImpl

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class NECopyrightedHeaderInterceptor : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request: Request = chain.request()
    val builder = request.newBuilder()
    builder.header("deviceId", DeviceId.value)
    builder.header("clientType", "aos")
    // User and token are read from the service creator on every request, so changes apply to the
    // next call, and a null value leaves that header out.
    val user = NECopyrightedServiceCreator.user
    if (user != null) {
      builder.header("user", user)
    }
    val token = NECopyrightedServiceCreator.token
    if (token != null) {
      builder.header("token", token)
    }
    builder.header("authType", "3")
    builder.header("lang", NECopyrightedServiceCreator.lang)
    builder.header("Content-Type", " application/json")
    val impl = NECopyrightedMedia.instance as NECopyrightedMediaImpl
    // The scene header is sent only while a scene is set, as its numeric value written as text.
    if (impl.scene != null) {
      val scene: SongScene = impl.scene!!
      builder.header("songScene", scene.value.toString())
    }
    return chain.proceed(builder.build())
  }
}
