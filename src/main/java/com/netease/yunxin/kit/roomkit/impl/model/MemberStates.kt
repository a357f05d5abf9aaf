/*
 * Holds a member's RTC and chatroom state codes from MemberStatesFlag, both defaulting to initial.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class MemberStates(
    val rtcState: Int = MemberStatesFlag.initial,
    val chatroomState: Int = MemberStatesFlag.initial
) {
    /**
     * Only joined counts, so initial or leave both give false.
     */
    val isInChatroom: Boolean
        get() = chatroomState == MemberStatesFlag.joined

    val isInRtcChannel: Boolean
        get() = rtcState == MemberStatesFlag.joined
}
