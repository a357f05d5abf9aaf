/*
 * Immutable data holder of nullable chat, video and audio flags plus notifyExt.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RoomMuteRequest(
    val chat: Boolean?,
    val video: Boolean?,
    val audio: Boolean?,
    val notifyExt: String?
)
