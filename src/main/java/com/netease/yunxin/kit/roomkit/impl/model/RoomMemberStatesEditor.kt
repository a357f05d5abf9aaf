/*
 * Builds an editable copy of a member's state from a RoomMemberStatesHolder and writes chosen
 * fields back to it on commit(). Construction reads origin's values once. After that the caller
 * changes the vars here, and nothing reaches origin until commit() runs. Properties and operator
 * records are held in separate PropertyHolder and OperatorRecord instances, so edits to them stay
 * on the editor side. commit() copies back only a subset of fields.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType

class RoomMemberStatesEditor(private val origin: RoomMemberStatesHolder) : RoomMemberStatesHolder {

    override val uuid: String = origin.uuid
    override var name: String = origin.name
    override var avatar: String? = origin.avatar
    override var role: RoomRole = origin.role
    override var isAudioOn: Boolean = origin.isAudioOn
    override var isVideoOn: Boolean = origin.isVideoOn
    /**
     * Editable here, but commit() does not copy this flag, isInRtcChannel or ext back to origin,
     * so changes to them stay in the editor.
     */
    override var isInRtcChannelOnClientSide: Boolean = origin.isInRtcChannelOnClientSide
    override var isInRtcChannelOnServerSide: Boolean = origin.isInRtcChannelOnServerSide
    override var isInRtcChannel: Boolean = origin.isInRtcChannel
    /**
     * The ban fields become vars in the editor, yet the holder declares them val, so commit()
     * cannot write them back.
     */
    override var isChatBanned: Boolean = origin.isChatBanned
    override var chatBanExpireTime: Long = origin.chatBanExpireTime
    override var tempChatBannedDuration: Long = origin.tempChatBannedDuration
    override var isAudioBanned: Boolean = origin.isAudioBanned
    override var audioBanExpireTime: Long = origin.audioBanExpireTime
    override var tempAudioBannedDuration: Long = origin.tempAudioBannedDuration
    override var isVideoBanned: Boolean = origin.isVideoBanned
    override var videoBanExpireTime: Long = origin.videoBanExpireTime
    override var tempVideoBannedDuration: Long = origin.tempVideoBannedDuration
    override var isInChatroom: Boolean = origin.isInChatroom
    override var isSharingScreen: Boolean = origin.isSharingScreen
    override var isSharingWhiteboard: Boolean = origin.isSharingWhiteboard

    /**
     * Read from origin once at construction and not passed back by commit(); property edits go
     * through propertyHolder instead.
     */
    override val properties: Map<String, String?> = origin.properties
    // Snapshot of the origin's properties, so edits stay local until commit()
    override val propertyHolder =
        PropertyHolder(
            origin.propertyHolder.value.mapValues { NERoomPropertyValue(it.value.value, it.value.time) }
        ) { _, _, _ -> }
    override val clientType: NEClientType = origin.clientType
    override var ext: String? = origin.ext

    /**
     * A separate OperatorRecord filled via updateFrom rather than origin's own instance, so
     * changing it here leaves origin untouched until commit().
     */
    override val audioStateOperatorRecord: OperatorRecord =
        OperatorRecord().also {
            it.updateFrom(origin.audioStateOperatorRecord)
        }
    override val videoStateOperatorRecord: OperatorRecord =
        OperatorRecord().also {
            it.updateFrom(origin.videoStateOperatorRecord)
        }
    override val screenShareStateOperatorRecord: OperatorRecord =
        OperatorRecord().also {
            it.updateFrom(origin.screenShareStateOperatorRecord)
        }
    override val whiteboardShareStateOperatorRecord: OperatorRecord =
        OperatorRecord().also {
            it.updateFrom(origin.whiteboardShareStateOperatorRecord)
        }
    override var chatMute: MemberMuteInfo? = origin.chatMute
    override var audioMute: MemberMuteInfo? = origin.audioMute
    override var videoMute: MemberMuteInfo? = origin.videoMute

    /**
     * Writes the edited values into origin in this order. Each operator record is copied just
     * before its matching on or sharing flag, so origin already holds the new record when that
     * flag is assigned.
     */
    fun commit() {
        origin.name = name
        origin.avatar = avatar
        origin.role = role
        origin.audioStateOperatorRecord.updateFrom(audioStateOperatorRecord)
        origin.isAudioOn = isAudioOn
        origin.videoStateOperatorRecord.updateFrom(videoStateOperatorRecord)
        origin.isVideoOn = isVideoOn
        origin.isInRtcChannelOnServerSide = isInRtcChannelOnServerSide
        origin.isInChatroom = isInChatroom
        origin.screenShareStateOperatorRecord.updateFrom(screenShareStateOperatorRecord)
        origin.isSharingScreen = isSharingScreen
        origin.whiteboardShareStateOperatorRecord.updateFrom(whiteboardShareStateOperatorRecord)
        origin.isSharingWhiteboard = isSharingWhiteboard
        origin.chatMute = chatMute
        origin.audioMute = audioMute
        origin.videoMute = videoMute
        // Property edits are merged into origin last, after every other field.
        origin.propertyHolder.updateFrom(propertyHolder)
    }
}
