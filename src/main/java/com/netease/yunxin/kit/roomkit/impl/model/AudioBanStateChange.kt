/*
 * Records a member's audio ban change: old and new state, its duration, extension and operator.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class AudioBanStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean?,
    override val newValue: Boolean?,
    val duration: Long?,
    val notifyExt: String?,
    val operator: String?
) : MemberPropertyChangeEvent()
