/*
 * Payload of a blacklist event: the blacklisted user's UUID, optional notifyExt, and operator
 * member.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class MemberAddToBlacklistDetail(
  val userUuid: String,
  val notifyExt: String?,
  val operatorMember: MemberInfo?
)
