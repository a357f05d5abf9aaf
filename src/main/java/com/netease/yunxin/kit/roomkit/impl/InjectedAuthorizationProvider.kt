/*
 * Authorization taken from an injected app key, user and token, with optional extra headers for an
 * agent user.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.service.NEInjectedAuthorization

internal class InjectedAuthorizationProvider(
  private val injectedAuthorization: NEInjectedAuthorization,
  private val agentUserAuthorization: UserAuthorization? = null,
) : AuthorizationProvider {
  /**
   * Reads the app key on each access, so the current injected value is used.
   */
  override val appKeyProvider =
    object : AppKeyProvider {
      override val appKey: String
        get() = injectedAuthorization.appKey
    }

  override val userTokenHeadersProvider =
    object : UserTokenHeadersProvider {
      override val userTokenHeaders: Map<String, String>
        get() = buildMap {
          // The headers are rebuilt on every access, starting from the injected user and token.
          putAll(UserTokenHeadersProvider.buildWith(injectedAuthorization.user, injectedAuthorization.token))
          // Agent headers go in second, so any key they share with the user headers replaces the
          // user value.
          agentUserAuthorization?.let { putAll(UserTokenHeadersProvider.buildWith(it, true)) }
        }
    }
}
