package com.netease.yunxin.kit.roomkit.api

/**
 * SDK 版本信息
 */
data class NESDKVersions(
  /**
   * IM SDK 版本
   */
  val imVersion: String,
  /**
   * NERtc SDK 版本
   */
  val rtcVersion: String,
  /**
   * 白板 SDK 版本
   */
  val whiteboardVersion: String,
  /**
   * RoomKit SDK 版本
   */
  val roomKitVersion: String
)
