package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Both states default to initial, so a new instance reports neither chatroom nor RTC presence.
 */
internal data class MemberStates(
    val rtcState: Int = MemberStatesFlag.initial,
    val chatroomState: Int = MemberStatesFlag.initial
) {
    /**
     * Both initial and leave count as not being in the chatroom.
     */
    fun isInChatroom(): Boolean {
        return chatroomState == MemberStatesFlag.joined
    }

    fun isInRtcChannel(): Boolean {
        return rtcState == MemberStatesFlag.joined
    }
}
