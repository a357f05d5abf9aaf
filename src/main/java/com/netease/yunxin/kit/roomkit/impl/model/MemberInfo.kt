package com.netease.yunxin.kit.roomkit.impl.model

/**
 * A member as room events name it.
 */
data class MemberInfo(
    val userUuid: String,
    val userName: String? = null,
    val rtcUid: String? = null,
    val ext: String? = null
)
