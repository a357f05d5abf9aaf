/*
 * Initializes the room kit in three steps: it picks where the server configuration comes from and
 * selects the room server, optionally replaces the configuration with one fetched remotely, and
 * finishes with initializeWithServerConfig. A failed remote fetch is only logged, so
 * initialization continues with the local configuration.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import android.util.Log

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.impl.repository.InitRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.ServerConfig
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal suspend fun RoomKitImpl.initializeInBackground(
  options: NERoomKitOptions,
  context: Context,
  callback: NECallback<Unit>
) {
  var serverConfig: NEServerConfig? = null
  val roomServer: String?
  var fetchRemote = false
  // Priority: an explicit serverConfig comes first. Otherwise, when the asset config is off,
  // serverUrl is used and enables the remote fetch, with extras["serverUrl"] as a fallback that
  // does not fetch. Otherwise the xkit_server.config asset is read.
  when {
    options.serverConfig != null -> {
      serverConfig = options.serverConfig
      roomServer = options.serverConfig?.roomKitServerConfig?.roomServer
    }
    !options.useAssetServerConfig -> {
      if (options.serverUrl.isNullOrEmpty()) {
        roomServer = options.extras["serverUrl"] as? String
      } else {
        roomServer = options.serverUrl
        fetchRemote = true
      }
    }
    else -> {
      serverConfig = NEServerConfig.fromJson(
        readAssetsFileAsString(
          context, "xkit_server.config"
        )
      )

      roomServer = serverConfig?.roomKitServerConfig?.roomServer
    }
  }

  RoomLog.i("RoomKit", "sdk info: versions=${getSdkVersions()}, server=$roomServer")
  RepositoryCenter.serverConfig = ServerConfig.selectServer(options.appKey, roomServer)

  val future = runCatching {
    if (fetchRemote) {
      val initRepository = RepositoryCenter
        .ofRepo(
          InitRepository::class.java,
          ValuedAuthorizationProvider(options.appKey)
        )
      initRepository.fetchSkuEnv().also {
        RoomLog.i("RoomKit", "fetch remote server config, result=$it")
      }
    } else {
      null
    }
  }

  future.exceptionOrNull()?.let {
    RoomLog.i("RoomKit", "fetch remote server config error, exception=$it")
  }

  // A successful remote result with data replaces the configuration; otherwise the one chosen
  // above is kept.
  val remoteConfig = future.getOrNull()?.data
  if (remoteConfig != null) {
    serverConfig = remoteConfig
  }

  runCatching {
    initializeWithServerConfig(serverConfig, options, callback)
  }.exceptionOrNull()?.let {
    // The error is logged and sent to the callback with code -1 only if state moves from 1 to 0
    // here; otherwise it is dropped.
    if (!state.compareAndSet(1, 0)) {
      return@let
    }

    RoomLog.e("RoomKit", "initialize failure: ${Log.getStackTraceString(it)}")
    callback.onResult(-1, it.message, Unit)
  }
}
