/*
 * Reports a member chat-ban change: nullable old and new flags, plus optional duration, notify ext
 * and operator.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class ChatBanStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean?,
    override val newValue: Boolean?,
    val duration: Long?,
    val notifyExt: String?,
    val operator: String?) : MemberPropertyChangeEvent()
