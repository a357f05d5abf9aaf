/*
 * Reports a change to whether a member is sharing the whiteboard, with an optional operator.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class WhiteboardShareStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean,
    override val newValue: Boolean,
    val operator: String?
) : MemberPropertyChangeEvent() {
    /**
     * Set once at construction from newValue.
     */
    val isSharing = newValue
}
