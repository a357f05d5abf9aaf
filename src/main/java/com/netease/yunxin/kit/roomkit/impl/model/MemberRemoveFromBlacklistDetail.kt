/*
 * Payload naming the user taken off a blacklist, with nullable notifyExt and operatorMember.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class MemberRemoveFromBlacklistDetail(
    val userUuid: String,
    val notifyExt: String?,
    val operatorMember: MemberInfo?
)
