package com.netease.yunxin.kit.roomkit.api.model

/** The format raw audio frames are asked for in; opMode 0 reads them, 1 may also write them. */
data class NERoomRtcAudioFrameRequestFormat(val channels: Int, val sampleRate: Int, val opMode: Int)
