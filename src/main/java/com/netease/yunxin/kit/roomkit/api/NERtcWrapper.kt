package com.netease.yunxin.kit.roomkit.api

import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx

/**
 * NERtc 封装类
 */
interface NERtcWrapper {
  /**
   * 获取 NERtcEx 实例
   *
   * 在 [NERoomRtcController.joinRtcChannel] 之后使用，业务方可直接使用此实例调用 NERtcEx 的 API，
   * 在 [NERoomRtcController.leaveRtcChannel] 之后 NERtcEx 实例将不可用
   */
  fun getRtcEngine(): NERtcEx?

  fun addRtcCallback(callback: NERtcCallbackEx)

  fun removeRtcCallback(callback: NERtcCallbackEx)
}
