/*
 * Pairs a PCM type with sample rate and channels, defaulting to zero.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

data class NEKaraokePCMFormat(
  val type: NEKaraokePCMType,
  val sampleRate: Int = 0,
  val channels: Int = 0
)
