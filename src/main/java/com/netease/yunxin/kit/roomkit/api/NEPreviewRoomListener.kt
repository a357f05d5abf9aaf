package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeResult

/**
 * 预览房间侦听器
 *
 * <p>此侦听器，用于监听预览房间内RTC相关事件.
 */
interface NEPreviewRoomListener {

  /**
   * 虚拟背景设置回调
   *
   * @param enabled 是否开启
   * @param reason 原因码
   */
  fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int)

  /**
   * RTC网络质量回调
   *
   * @param quality 网络质量
   */
  fun onRtcLastmileQuality(quality: Int)

  /**
   * RTC网络探测结果回调
   *
   * @param result 探测结果，详见[NERoomRtcLastmileProbeResult]
   */
  fun onRtcLastmileProbeResult(result: NERoomRtcLastmileProbeResult)
}
