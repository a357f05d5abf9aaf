/*
 * Returns NESDKVersions built, in order, from the IM repository's version, the RTC repository's
 * version and two fixed version strings.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NESDKVersions
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.rtc.RTCRepository

internal object SdkVersionsProvider : () -> NESDKVersions {
  override fun invoke(): NESDKVersions {
    return NESDKVersions(IMRepository.version, RTCRepository.getVersion(), "3.9.6", "1.24.0")
  }
}
