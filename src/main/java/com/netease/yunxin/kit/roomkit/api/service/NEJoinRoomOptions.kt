package com.netease.yunxin.kit.roomkit.api.service

data class NEJoinRoomOptions(
    /** Opens the microphone (without publishing) as soon as the RTC channel is joined. */
    val enableMyAudioDeviceOnJoinRtc: Boolean = false,
    val autoSubscribeAudio: Boolean = true
)
