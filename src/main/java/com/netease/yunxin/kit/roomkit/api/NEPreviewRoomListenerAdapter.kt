/*
 * Empty implementation of NEPreviewRoomListener, so subclasses override only the preview-room RTC
 * events they care about.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeResult

open class NEPreviewRoomListenerAdapter : NEPreviewRoomListener {

  override fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {}

  override fun onRtcLastmileQuality(quality: Int) {}

  override fun onRtcLastmileProbeResult(result: NERoomRtcLastmileProbeResult) {}
}
