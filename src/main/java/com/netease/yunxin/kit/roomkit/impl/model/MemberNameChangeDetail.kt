package com.netease.yunxin.kit.roomkit.impl.model

/**
 * A member's new name.
 */
data class MemberNameChangeDetail(
    val userName: String,
    val member: MemberInfo
)
