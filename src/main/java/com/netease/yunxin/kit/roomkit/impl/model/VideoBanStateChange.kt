/*
 * Reports a change to a member's video ban; both states may be null, and duration, notifyExt and
 * operator are optional.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class VideoBanStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean?,
    override val newValue: Boolean?,
    val duration: Long?,
    val notifyExt: String?,
    val operator: String?
) : MemberPropertyChangeEvent()
