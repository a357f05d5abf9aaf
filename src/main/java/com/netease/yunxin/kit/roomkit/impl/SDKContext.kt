/*
 * Describes the SDK-wide environment: Android contexts, global event listeners, options, versions
 * and the current user's identity and authorization. Code reaches it through the shared static
 * current, which must be assigned before its first read.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NESDKVersions

interface SDKContext {

  companion object {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException; being a var, it
     * can also be replaced later.
     */
    lateinit var current: SDKContext
  }

  val context: Context

  val localizationContext: Context

  val globalEventListeners: ListenerRegistry<NEGlobalEventListener>

  val options: NERoomKitOptions?

  val isInitialized: Boolean

  val sdkVersions: NESDKVersions

  val currentUserAuthorization: UserAuthorization

  val currentUserId: String

  val acceptLanguage: String

  val framework: String

  val authorizationProvider: AuthorizationProvider
}
