/*
 * Payload of a member ext change event, holding only the affected member's info.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class MemberExtChangeDetail(
  val member: MemberInfo
)
