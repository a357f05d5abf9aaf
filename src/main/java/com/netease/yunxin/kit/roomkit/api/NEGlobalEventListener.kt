/*
 * Open listener with no-op hooks around an RTC engine's setup and release; each hook gets the room
 * UUID and the wrapper, and subclasses override only what they need.
 */
package com.netease.yunxin.kit.roomkit.api

open class NEGlobalEventListener {

  /** 初始化RtcEngine之前 */
  open fun beforeRtcEngineInitialize(roomUuid: String, rtcWrapper: NERtcWrapper) {}

  /** 初始化RtcEngine之后 */
  open fun afterRtcEngineInitialize(roomUuid: String, rtcWrapper: NERtcWrapper) {}

  /** 释放RtcEngine之前 */
  open fun beforeRtcEngineRelease(roomUuid: String, rtcWrapper: NERtcWrapper) {}
}
