package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioSendStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcNetworkQualityInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcVideoRecvStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcVideoSendStats

/**
 * NE RTC统计信息监听器
 */
interface NERoomRtcStatsListener {
  /**
   * 本地音频状态回调。
   * 该回调描述本地用户上行音频流相关状态。 该回调每两秒触发一次。
   * @param stats 音频上行统计信息
   */
  fun onLocalAudioStats(stats: NERoomRtcAudioSendStats)

  /**
   * 本地视频状态回调。
   * 该回调描述本地用户上行视频流相关状态。
   * 该回调每两秒触发一次。
   * @param stats 视频上行统计信息
   */
  fun onLocalVideoStats(stats: NERoomRtcVideoSendStats)

  /**
   * 远端音频状态回调。
   * 该回调在接收到远端音频流或远端音频流状态发生变化时触发。远端音频就绪后，可以用该回调方法更新每个用户的音频接收统计信息。
   * 统计信息包括总音频包为丢包总数、音频丢包率（%）、抖动、远端用户到服务器的网络延迟（毫秒）、总接收字节数（字节）以及音频总卡顿时长（毫秒）。
   *
   * @param statsArray 音频下行统计信息
   */
  fun onRemoteAudioStats(statsArray: Array<NERoomRtcAudioRecvStats>)

  /**
   * 远端视频状态回调。
   * 该回调在接收到到远端视频流或者远端视频流状态发生变化时调用。在远端视频就绪后，
   * 可以通过调用此方法来更新远端用户的视频统计信息。统计信息包括：
   * - 用户 ID
   * - 视频总卡顿时长（毫秒）
   * - 要接收的视频帧速率（fps）
   * - 要接收的视频字节数（字节）
   * - 视频丢包率（%）
   * - 视频码率（Kbps）
   * - 要接收的视频宽度（像素）
   * - 要接收的视频高度（像素）
   * - 视频解码器输出帧速率（fps）
   * - 视频接收码率(kbps)
   * @param statsArray 视频下行统计信息
   */
  fun onRemoteVideoStats(statsArray: Array<NERoomRtcVideoRecvStats>)

  /**
   * 通话统计信息回调。
   * 报告远端用户或主播当前 SDK 和应用服务器之间的通话统计信息。该回调每两秒触发一次。
   * onRtcStats 中包含当前成员和应用服务器之间的通话统计信息。该回调包括以下性能指标：
   * ```
   *     int precall; 上次成功接收所有音频和视频流的时长（秒）。音频和视频质量取决于网络对 SDK 应用性能指标的评级。
   *     int delay; 通话延迟（毫秒）。 int rxAudioBytes; 累计接收的音频总字节数。
   *     int txAudioBytes; 累计发送的音频总字节数。
   *     int rxVideoBytes; 累计接收的视频总字节数。
   *     int txVideoBytes; 累计发送的视频总字节数。
   *     int videoRecvMaxBitrate; 并行订阅的视频中的最大接收码率，单位 Kbps。
   *     int audioRecvMaxBitrate; 音频接收的最大码率，单位 Kbps。
   *     int txAudioBytesRate; 音频发送码率，单位 Bps。
   *     int rxAudioBytesRate; 音频接收码率，单位 Bps。
   *     int txVideoRate; 视频发送码率，单位 Bps。
   *     int rxVideoRate; 视频接收码率，单位 Bps。
   *     int videoSendMaxBitrate; 当前视频编码最大码率，单位 Kbps
   * ```
   * @param stats 通话统计信息
   */
  fun onRtcStats(stats: NERoomRtcStats)

  /**
   * 网络质量上报
   * @param statsArray 网络质量统计信息数组
   */
  fun onNetworkQuality(statsArray: Array<NERoomRtcNetworkQualityInfo>)
}
