/*
 * Audio sample type: UNKNOWN, or PCM16 (16-bit PCM samples).
 */
package com.netease.yunxin.kit.roomkit.api.model

enum class NERoomRtcAudioType { UNKNOWN, PCM16 }
