package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Fires when a member enters or leaves the RTC channel; isJoined mirrors the new value.
 */
class RtcInOutStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean,
    override val newValue: Boolean
) : MemberPropertyChangeEvent() {
    val isJoined = newValue
}
