package com.netease.yunxin.kit.roomkit.api.model

/** A member's volume (0-100) in a volume indication. */
data class NEMemberVolumeInfo(val userUuid: String, val volume: Int)
