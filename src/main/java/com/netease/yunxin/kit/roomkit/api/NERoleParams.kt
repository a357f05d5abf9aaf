/*
 * Groups a role's video, audio, screen and channel-profile settings, any of which may be absent.
 */
package com.netease.yunxin.kit.roomkit.api

data class NERoleParams(
  val video: NERoleVideoParams?,
  val audio: NERoleAudioParams?,
  val channelProfile: String?,
  val screen: NERoleScreenParams?
)
