package com.netease.yunxin.kit.roomkit.api.model

/** Which audio stream sound goes out on. */
enum class NERoomRtcAudioStreamType { NERtcAudioStreamTypeMain, NERtcAudioStreamTypeSub }
