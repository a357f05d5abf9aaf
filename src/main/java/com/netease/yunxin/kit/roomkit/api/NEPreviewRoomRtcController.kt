package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeConfig

/**
 * ## 预览房间Rtc 控制器
 *
 * <p>此控制器提供预览房间Rtc相关方法
 */
interface NEPreviewRoomRtcController : NERoomRtcBaseController {
  /**
   * 开始网络探测。
   *
   * @param config 网络探测配置
   * @return 结果码
   */
  fun startLastmileProbeTest(config: NERoomRtcLastmileProbeConfig): Int

  /**
   * 停止网络探测。
   *
   * @return 结果码
   */
  fun stopLastmileProbeTest(): Int
}
