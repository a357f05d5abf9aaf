package com.netease.yunxin.kit.roomkit.api

/**
 * RoomMember 接口。
 */
interface NERoomMember {

    /**
     * 用户id。
     */
    val uuid: String

    /**
     * 用户名称。
     */
    val name: String

    /**
     * 用户角色。
     */
    val role: NERoomRole

    /**
     * 用户头像。
     */
    val avatar: String?

    /**
     * 扩展字段。
     */
    val ext: String?

    /**
     * 设备类型。
     */
    val clientType: NEClientType

    /**
     * 是否全体禁音。
     */
    val isAudioBanned: Boolean

    /**
     * 是否开启音频。
     */
    val isAudioOn: Boolean

    /**
     * 是否全体禁视频。
     */
    val isVideoBanned: Boolean

    /**
     * 是否开启视频。
     */
    val isVideoOn: Boolean

    /**
     * 是否共享屏幕。
     */
    val isSharingScreen: Boolean

    /**
     * 是否共享白板。
     */
    val isSharingWhiteboard: Boolean

    /**
     * 是否全体禁止聊天权限。
     */
    val isChatBanned: Boolean

    /**
     * 是否在Rtc频道内。
     */
    val isInRtcChannel: Boolean

    /**
     * 是否在聊天室中。
     */
    val isInChatroom: Boolean

    /**
     * 房间属性。
     */
    val properties: Map<String, String?>

    /**
     * 禁言到期时间.
     */
    val chatBanExpireTime: Long

    /**
     * 禁视频到期时间.
     */
    val videoBanExpireTime:Long

    /**
     * 禁音频到期时间.
     */
    val audioBanExpireTime:Long

    /**
     * 获取用户禁言以分钟为单位的时长
     */
    val tempChatBannedDuration: Long

    /**
     * 获取用户禁视频以分钟为单位的时长
     */
    val tempVideoBannedDuration: Long

    /**
     * 获取用户禁音以分钟为单位的时长
     */
    val tempAudioBannedDuration: Long
}
