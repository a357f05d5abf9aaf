/*
 * Builds authorization headers by merging the user token headers with the app key taken from the
 * key provider.
 */
package com.netease.yunxin.kit.roomkit.impl

interface AuthorizationProvider {
  val userTokenHeadersProvider: UserTokenHeadersProvider
  val appKeyProvider: AppKeyProvider

  val authorization: Map<String, String>
    get() {
      return buildMap {
        putAll(userTokenHeadersProvider.userTokenHeaders)
        // Put after the token headers, so an "AppKey" entry among them is replaced by this value.
        put("AppKey", appKey)
      }
    }

  val appKey: String
    get() = appKeyProvider.appKey
}
