/*
 * Function object that reads DeviceId.value anew on every call.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId

internal object DeviceIdProvider : () -> String {
  override fun invoke(): String {
    return DeviceId.value
  }
}
