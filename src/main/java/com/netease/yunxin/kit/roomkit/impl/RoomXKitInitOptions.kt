/*
 * Supplies XKit logging options: verbose level, with logs written under the room kit's root log
 * path for the given context.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.content.Context

import androidx.annotation.Keep

import com.netease.yunxin.kit.corekit.XKitInitOptions
import com.netease.yunxin.kit.corekit.XKitLogLevel
import com.netease.yunxin.kit.corekit.XKitLogOptions
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

@Keep
class RoomXKitInitOptions : XKitInitOptions {
  override fun logOption(context: Context): XKitLogOptions {
    return XKitLogOptions.Builder()
      .level(XKitLogLevel.VERBOSE)
      .path(RoomLog.getRoomKitRootPath(context))
      .build()
  }
}
