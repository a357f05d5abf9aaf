/*
 * Translates the role configuration's string names into the RTC SDK's integer settings, with a
 * fixed fallback for unknown or null names, and rounds a target frame rate down to a supported SDK
 * rate. It also holds the log level used for the engine options.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig.NERtcVideoFrameRate
import com.netease.lava.webrtc.EglBase

object RtcUtils {

  fun createEglBase(): EglBase = EglBase.create()

  private val audioProfiles =
    mapOf(
      "DEFAULT" to 0,
      "STANDARD" to 1,
      "STANDARD_EXTEND" to 2,
      "MIDDLE_QUALITY" to 3,
      "MIDDLE_QUALITY_STEREO" to 4,
      "HIGH_QUALITY" to 5,
      "HIGH_QUALITY_STEREO" to 6
    )

  private val audioScenarios =
    mapOf("DEFAULT" to 0, "SPEECH" to 1, "MUSIC" to 2, "CHATROOM" to 3)

  private val videoProfiles = mapOf("LOW" to 1, "STANDARD" to 2, "HD720P" to 3, "HD1080P" to 4)

  private val channelProfiles =
    mapOf("COMMUNICATION" to 0, "LIVE_BROADCASTING" to 1)

  /**
   * Unknown or null names fall back to 0; the video profile falls back to 2, the STANDARD entry.
   */
  fun getRtcAudioProfile(profile: String?) = audioProfiles[profile] ?: 0

  fun getRtcAudioScenario(scenario: String?) = audioScenarios[scenario] ?: 0

  fun getRtcVideoProfile(profile: String?) = videoProfiles[profile] ?: 2

  fun getRtcChannelProfile(profile: String?) = channelProfiles[profile] ?: 0

  /**
   * Any value but "audience", null included, maps to 0.
   */
  fun getRtcRole(role: String?): Int = if ("audience" == role) 1 else 0

  /**
   * Only the literal string "NULL" is invalid; a null role counts as valid.
   */
  fun rtcRoleIsValid(role: String?): Boolean = "NULL" != role

  internal var logLevel: Int = 2
    set(value) {
      if (value >= 0) field = value
    }

  /** Candidates from highest to lowest; the first one not above the target is used. */
  private val fpsCandidates =
    listOf(
      NERtcVideoFrameRate.FRAME_RATE_FPS_30,
      NERtcVideoFrameRate.FRAME_RATE_FPS_24,
      NERtcVideoFrameRate.FRAME_RATE_FPS_15,
      NERtcVideoFrameRate.FRAME_RATE_FPS_10,
      NERtcVideoFrameRate.FRAME_RATE_FPS_7,
      NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT
    )

  /**
   * A target of 20 skips 30 and 24 and gives 15, and 30 or more gives 30. Below 7 the result is
   * DEFAULT either way.
   */
  fun getRtcVideoFrameRate(targetFrameRate: Int) =
    fpsCandidates.firstOrNull { targetFrameRate >= it.value }
      ?: NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT
}
