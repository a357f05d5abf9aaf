package me.valmetor.base.event

/**
 * Description 房间信息
 */
data class ReportVoiceRoomEvent(val roomId: String)
