package com.netease.yunxin.kit.roomkit.api

/**
 * Exposes the preview room's RTC controller and manages listeners for its RTC events.
 */
interface NEPreviewRoomContext {

  /** 获取预览房间Rtc控制器 */
  val previewController: NEPreviewRoomRtcController

  /**
   * 添加预览房间侦听器
   *
   * @param listener 预览房间监听器
   */
  fun addPreviewRoomListener(listener: NEPreviewRoomListener)

  /**
   * 移除预览房间监听器
   *
   * @param listener 预览房间监听器
   */
  fun removePreviewRoomListener(listener: NEPreviewRoomListener)
}
