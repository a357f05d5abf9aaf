package com.netease.yunxin.kit.roomkit.api.model

/** Where the room's audio is played. */
enum class NEAudioOutputDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH_HEADSET }
