/*
 * Declares the member state that room code reads and edits, extending NERoomMember with writable
 * fields. It adds separate client-side and server-side RTC presence flags, a property holder,
 * per-media operator records and nullable mute info.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomMember

interface RoomMemberStatesHolder : NERoomMember {

    override val uuid: String
    override var name: String
    override var avatar: String?
    override var role: RoomRole
    override var isAudioOn: Boolean
    override var isVideoOn: Boolean
    /**
     * Client-side and server-side RTC presence are two separate vars that NERoomMember does not
     * declare.
     */
    var isInRtcChannelOnClientSide: Boolean
    override var isInChatroom: Boolean
    var isInRtcChannelOnServerSide: Boolean
    override var isSharingScreen: Boolean
    override var isSharingWhiteboard: Boolean
    /**
     * The ban fields stay val here, so code typed as this interface can only read them, even where
     * an implementer exposes setters.
     */
    override val isChatBanned: Boolean
    override val chatBanExpireTime: Long
    override val tempChatBannedDuration: Long
    override val isAudioBanned: Boolean
    override val audioBanExpireTime: Long
    override val tempAudioBannedDuration: Long
    override val isVideoBanned: Boolean
    override val videoBanExpireTime: Long
    override val tempVideoBannedDuration: Long

    val propertyHolder: PropertyHolder

    val audioStateOperatorRecord: OperatorRecord

    val videoStateOperatorRecord: OperatorRecord

    val screenShareStateOperatorRecord: OperatorRecord

    val whiteboardShareStateOperatorRecord: OperatorRecord

    var chatMute: MemberMuteInfo?

    var audioMute: MemberMuteInfo?

    var videoMute: MemberMuteInfo?

    override var ext: String?
}
