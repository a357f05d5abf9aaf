package com.netease.yunxin.kit.roomkit.impl

/**
 * Holds one user's credentials; authType is optional and defaults to null.
 */
data class UserAuthorization(val user: String?, val token: String?, val authType: String? = null)
