/*
 * Wraps another NERoomKit, RoomKitImpl by default, and forwards every call unchanged. The only
 * addition is that initialize first sets up RoomReporter with the context and app key.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NERoomLanguage
import com.netease.yunxin.kit.roomkit.api.NESDKVersions
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter

/**
 * Passing a different NERoomKit puts the same reporter setup in front of that implementation.
 */
internal class RoomKitImplWithReporter(
  private val roomKit: NERoomKit = RoomKitImpl(),
) : NERoomKit {
  override fun initialize(
    context: Context,
    options: NERoomKitOptions,
    callback: NECallback<Unit>
  ) {
    // Runs on every initialize call, before the wrapped kit starts, so the reporter is set up
    // whether or not the wrapped initialize succeeds.
    RoomReporter.init(context, options.appKey)
    roomKit.initialize(context, options, callback)
  }

  override fun addGlobalEventListener(listener: NEGlobalEventListener) {
    roomKit.addGlobalEventListener(listener)
  }

  override fun getAuthService(): NEAuthService = roomKit.getAuthService()

  override fun getDeviceId(): String = roomKit.getDeviceId()

  override fun getMessageChannelService(): NEMessageChannelService = roomKit.getMessageChannelService()

  override fun getRoomService(): NERoomService = roomKit.getRoomService()

  override fun getSdkVersions(): NESDKVersions = roomKit.getSdkVersions()

  override fun <T : NEBaseService?> getService(type: Class<T>): T = roomKit.getService(type)

  override fun invokeMethod(method: String, map: Map<String, Any>?): Any? = roomKit.invokeMethod(
    method,
    map
  )

  override fun isInitialized(): Boolean = roomKit.isInitialized()

  override fun removeGlobalEventListener(listener: NEGlobalEventListener) {
    roomKit.removeGlobalEventListener(listener)
  }

  override fun switchLanguage(language: NERoomLanguage): Int = roomKit.switchLanguage(
    language
  )

  override fun uploadLog(callback: NECallback<String>?) {
    roomKit.uploadLog(
      callback
    )
  }
}
