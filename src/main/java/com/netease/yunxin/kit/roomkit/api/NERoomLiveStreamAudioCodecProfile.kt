package com.netease.yunxin.kit.roomkit.api

/**
 * 音频Profile
 */
enum class NERoomLiveStreamAudioCodecProfile {
    /**
     * LCAAC
     */
    ProfileLCAAC,

    /**
     * HEAAC
     */
    ProfileHEAAC
}
