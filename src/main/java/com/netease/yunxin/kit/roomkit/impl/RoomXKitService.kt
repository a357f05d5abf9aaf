/*
 * Registers RoomKit with XKit under a fixed service name, reading its version from the NERoomKit
 * singleton; creation returns this same instance, method calls yield null, and no initializer
 * dependencies are declared.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context
import androidx.annotation.Keep
import com.netease.yunxin.kit.corekit.XKitService
import com.netease.yunxin.kit.corekit.startup.Initializer
import com.netease.yunxin.kit.roomkit.api.NERoomKit

@Keep
class RoomXKitService(override val appKey: String) : XKitService {
  override val serviceName: String = "RoomKit"

  /**
   * Computed on each read, so it reports whatever the singleton returns at that moment.
   */
  override val versionName: String
    get() = NERoomKit.getInstance().getSdkVersions().roomKitVersion

  override fun create(context: Context): RoomXKitService {
    return this
  }

  override fun onMethodCall(method: String, params: Map<String, Any>): Any? {
    return null
  }

  override fun dependencies(): List<Class<out Initializer<*>>> {
    return emptyList()
  }
}
