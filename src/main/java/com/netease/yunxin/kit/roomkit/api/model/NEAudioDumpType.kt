package com.netease.yunxin.kit.roomkit.api.model

/** What an audio dump writes: PCM, WAV or both. */
enum class NEAudioDumpType { PCM, ALL, WAV }
