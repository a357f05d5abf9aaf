package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Fires when a member's screen share changes, with the operator; isSharing equals newValue.
 */
class ScreenShareStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean,
    override val newValue: Boolean,
    val operator: String?
) : MemberPropertyChangeEvent() {
    val isSharing = newValue
}
