/*
 * Groups a member's states, mute state and extra properties, each nullable.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class MemberProperties(
  val states: MemberStates?,
  val mute: MemberMuteState?,
  val extraProperties: Map<String, NERoomPropertyValue>? = null
)
