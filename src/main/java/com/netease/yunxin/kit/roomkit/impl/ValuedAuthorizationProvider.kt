/*
 * Wraps a fixed appKey and header map in the provider interfaces, returning the same values on
 * every read; headers default to empty.
 */
package com.netease.yunxin.kit.roomkit.impl

class ValuedAuthorizationProvider(
    appKey: String,
    userTokenHeaders: Map<String, String> = emptyMap()
) : AuthorizationProvider {
  override val appKeyProvider: AppKeyProvider = object : AppKeyProvider {
    override val appKey = appKey
  }

  override val userTokenHeadersProvider: UserTokenHeadersProvider =
      object : UserTokenHeadersProvider {
        override val userTokenHeaders = userTokenHeaders
      }
}
