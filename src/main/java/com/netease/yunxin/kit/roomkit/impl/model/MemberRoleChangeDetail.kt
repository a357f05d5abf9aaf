/*
 * Payload of a role-change event, pairing the affected member with the role string.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class MemberRoleChangeDetail(
    val role: String,
    val member: MemberInfo
)
