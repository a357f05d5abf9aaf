/*
 * Reports a change to whether a member's video is on, with an optional operator.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class VideoStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean,
    override val newValue: Boolean,
    val operator: String?
) : MemberPropertyChangeEvent() {
    /**
     * Set once at construction as the inverse of newValue, so a newValue of false gives isMute
     * true.
     */
    val isMute = !newValue
}
