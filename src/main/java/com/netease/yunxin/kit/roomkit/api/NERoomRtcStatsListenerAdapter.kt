/*
 * Gives every NERoomRtcStatsListener callback an empty body, so a subclass overrides only the
 * statistics it cares about. The class is open and implements all six callbacks, so it needs no
 * abstract members.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioSendStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcNetworkQualityInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcVideoRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcVideoSendStats

/**
 * NE RTC统计信息监听器适配器
 */
open class NERoomRtcStatsListenerAdapter : NERoomRtcStatsListener {
  /**
   * Each body is empty, so reports nobody overrides are dropped silently and an override need not
   * call super.
   */
  override fun onLocalAudioStats(stats: NERoomRtcAudioSendStats) {}
  override fun onLocalVideoStats(stats: NERoomRtcVideoSendStats) {}
  override fun onRemoteAudioStats(statsArray: Array<NERoomRtcAudioRecvStats>) {}
  override fun onRemoteVideoStats(statsArray: Array<NERoomRtcVideoRecvStats>) {}
  override fun onRtcStats(stats: NERoomRtcStats) {}
  override fun onNetworkQuality(statsArray: Array<NERoomRtcNetworkQualityInfo>) {}
}
