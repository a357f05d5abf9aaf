package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrame

/**
 * 音频数据回调接口类
 */
interface NERoomRtcAudioFrameObserver {

    /**
     * 录音音频数据
     */
    fun onRecordFrame(frame: NERoomRtcAudioFrame)

    /**
     * 播放音频数据
     */
    fun onPlaybackFrame(frame: NERoomRtcAudioFrame)

    /**
     * 录音子流音频数据
     */
    fun onRecordSubStreamAudioFrame(frame: NERoomRtcAudioFrame)

    /**
     * 混音后的音频数据
     */
    fun onMixedAudioFrame(frame: NERoomRtcAudioFrame)

    /**
     * 房间某远端用户的音频数据
     */
    fun onPlaybackAudioFrameBeforeMixingWithUserID(userID: String, frame: NERoomRtcAudioFrame)

    /**
     * 房间某远端用户的子流音频数据
     */
    fun onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(userID: String, frame: NERoomRtcAudioFrame)
}
