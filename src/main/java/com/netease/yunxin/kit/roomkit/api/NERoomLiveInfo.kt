package com.netease.yunxin.kit.roomkit.api

/**
 * A room's CDN live: where it is pushed and pulled, who is in it, its state.
 */
data class NERoomLiveInfo(
    val taskId: String?,
    val pushUrl: String?,
    val chatRoomId: String?,
    val pullHttpUrl: String?,
    val pullRtmpUrl: String?,
    val pullRtsUrl: String?,
    val pullHlsUrl: String?,
    val title: String?,
    val liveLayout: NERoomLiveLayout,
    val password: String?,
    val userUuidList: List<String>,
    val state: NERoomLiveState,
    val extensionConfig: String?,
    val layoutCoordinateList: List<NERoomLiveStreamUserTranscoding>?
)
