package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode

/** The body of the start and update live requests, with members named by their RTC uids. */
data class RoomLiveRequest(
    val title: String,
    val liveLayout: Int,
    val password: String?,
    val live: Boolean,
    val userUuidList: List<Long>,
    val extensionConfig: String?,
    val layoutCoordinateList: List<RoomLiveStreamUserTranscoding>? = null
)

/** One member's place in the live layout; uuid holds the member's RTC uid. */
data class RoomLiveStreamUserTranscoding(
    val uuid: String,
    val pushVideo: Boolean = true,
    val pushAudio: Boolean = true,
    val adaption: NERoomLiveStreamVideoScaleMode? = null,
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val zOrder: Int = 0
)
