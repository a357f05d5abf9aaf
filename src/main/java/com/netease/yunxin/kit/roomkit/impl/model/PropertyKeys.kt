/*
 * Gathers the string keys of room properties. internalUseKeys lists five of them that the notes
 * say should not be exposed: LOCK, WHITEBOARD_SHARING_UUID, SIP, SEAT and ROOM_PROFILE.
 */
package com.netease.yunxin.kit.roomkit.impl.model

object PropertyKeys {
    const val ROOM_PROFILE = "roomProfile"
    /**
     * Has no note and is not in internalUseKeys.
     */
    const val CHATROOM = "chatRoom"

    /**
     * 全体禁言
     */
    const val MUTE = "mute"

    /**
     * 全体禁麦
     */
    const val LOCK = "lock"

    /**
     * 白板
     */
    const val WHITEBOARD = "whiteboard"

    /**
     * 白板共享者的uuid
     */
    const val WHITEBOARD_SHARING_UUID = "wbSharingUuid"

    /**
     * 抓麦座位模式
     */
    const val SEAT_APPLY_MODE = "applyMode"

    /**
     * 指定邀请上麦模式
     */
    const val SEAT_INVITE_MODE = "inviteMode"

    /**
     * 直播信息
     */
    const val LIVE = "live"

    /**
     * 录制
     */
    const val RECORD = "record"

    /**
     * 座位
     */
    const val SEAT_COUNT = "seatCount"

    /**
     * 排麦
     */
    const val SEAT = "roomSeat"

    /**
     * 设备
     */
    const val RTC = "rtc"

    /**
     * SIP
     */
    const val SIP = "sip"

    /**
     * 内部使用的属性key集合，这些属性集合不应该对外公开
     */
    val internalUseKeys = setOf(
        LOCK, WHITEBOARD_SHARING_UUID, SIP, SEAT, ROOM_PROFILE
    )
}
