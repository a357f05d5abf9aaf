/*
 * Supplies user-token request headers and builds them from credentials, mapping user, token and an
 * optional authType to either plain or agent-prefixed keys.
 */
package com.netease.yunxin.kit.roomkit.impl

interface UserTokenHeadersProvider {

  val userTokenHeaders: Map<String, String>

  companion object {

    private const val USER = "user"

    private const val TOKEN = "token"

    private const val AUTH_TYPE = "authType"

    private const val AGENT_USER = "agentUser"

    private const val AGENT_TOKEN = "agentToken"

    private const val AGENT_AUTH_TYPE = "agentAuthType"

    fun buildWith(
        userAuthorization: UserAuthorization,
        isAgent: Boolean = false
    ): Map<String, String> {
      return userAuthorization.run { buildWith(user, token, authType, isAgent) }
    }

    fun buildWith(
        user: String?,
        token: String?,
        authType: String? = null,
        isAgent: Boolean = false
    ): Map<String, String> {
      // User and token are both required; if either is null the result is empty, even when
      // authType is set.
      if (user == null || token == null) return emptyMap()
      return buildMap<String, String> {
        this[if (isAgent) AGENT_USER else USER] = user
        this[if (isAgent) AGENT_TOKEN else TOKEN] = token
        // Added only when non-null, so the map holds two or three entries.
        authType?.let { this[if (isAgent) AGENT_AUTH_TYPE else AUTH_TYPE] = it }
      }
    }
  }
}
