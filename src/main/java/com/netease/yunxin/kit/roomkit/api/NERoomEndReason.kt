/*
 * Lists the reasons a room can end; NERoomListener.onRoomEnded receives one of these values.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * Unlike NERoomChatEventType, these entries carry no numeric type field.
 */
enum class NERoomEndReason {
    /**
     * 自己主动离开
     */
    LEAVE_BY_SELF,
    /**
     * 数据同步失败
     */
    SYNC_DATA_ERROR,
    /**
     * 被自己踢出房间
     */
    KICK_BY_SELF,
    /**
     * 被踢出房间
     */
    KICK_OUT,
    /**
     * 成员关闭房间
     */
    CLOSE_BY_MEMBER,
    /**
     * 房间到期
     */
    END_OF_LIFE,

    /**
     * RTC已结束
     */
    END_OF_RTC,

    /**
     * 所有成员都离开了房间
     */
    ALL_MEMBERS_OUT,
    /**
     * 后台关闭房间
     */
    CLOSE_BY_BACKEND,

    /**
     * 登录状态错误
     */
    LOGIN_STATE_ERROR,

    /**
     * 未知
     */
    UNKNOWN,
}
