/*
 * Holds a room's live-stream details: task id, push and pull URLs, chatroom, title, layout and
 * extension config. Only password and state are var, so they can change on an existing instance.
 * layoutCoordinateList defaults to null.
 */
package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState

data class RoomLiveInfo(
    val taskId: String?,
    val pushUrl: String?,
    val chatRoomId: String?,
    val pullHttpUrl: String?,
    val pullRtmpUrl: String?,
    val pullRtsUrl: String?,
    val pullHlsUrl: String?,
    val title: String?,
    val liveLayout: NERoomLiveLayout?,
    var password: String?,
    val liveChatRoomIndependent: Boolean,
    val liveAVRoomUids: List<Long>?,
    var state: NERoomLiveState?,
    val extensionConfig: String?,
    val layoutCoordinateList: List<RoomLiveStreamUserTranscoding>? = null
)
