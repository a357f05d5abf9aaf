package com.netease.yunxin.kit.roomkit.api

/**
 * Audio settings of a live stream task.
 */
class NERoomLiveConfig {
    var singleVideoPassThrough: Boolean = false
    var audioBitrate: Int = 0
    var channels: Int = 0
    var sampleRate: NERoomLiveStreamAudioSampleRate? = null
    var audioCodecProfile: NERoomLiveStreamAudioCodecProfile? = null
}
