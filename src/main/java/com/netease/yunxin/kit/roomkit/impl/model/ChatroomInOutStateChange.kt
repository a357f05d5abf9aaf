/*
 * Records a member's chatroom in/out flag change with non-null old and new values.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class ChatroomInOutStateChange(
    override val source: RoomMemberImpl,
    override val oldValue: Boolean,
    override val newValue: Boolean
) : MemberPropertyChangeEvent() {
    val isJoined: Boolean
    /**
     * isJoined copies newValue once at construction, so newValue true gives isJoined true.
     */
    init {
        isJoined = newValue
    }
}
