/*
 * Holds one room member's live state. Most mutable fields are ObservableState delegates whose
 * notifiers turn a change into a MemberPropertyChangeEvent, sent through the inherited
 * notifyPropertyChanged. Audio, video, screen-share and whiteboard changes attach the matching
 * OperatorRecord entry, looked up by the new value. RTC presence is tracked separately on the
 * server side and the client side, and both notifiers recompute isInRtcChannel, whose own notifier
 * emits RtcInOutStateChange. Ban state lives in three nullable MemberMuteInfo values, from which
 * the ban getters derive flags, durations and expiry through MemberUtil. Custom properties go
 * through a PropertyHolder that reports old values, new values and change detail.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.impl.utils.MemberUtil
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeRegistry
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * Converts one property map entry into an NERoomPropertyHolder, copying the key, the inner value
 * and its time.
 */
internal fun Map.Entry<String, NERoomPropertyValue>.toPropertyHolder(): NERoomPropertyHolder {
    return NERoomPropertyHolder(key, value.value, value.time)
}

/**
 * The constructor takes the initial states. Avatar is a plain var, so changing it emits no event,
 * unlike the delegated fields.
 */
open class RoomMemberImpl(
    val userUuid: String,
    val rtcUid: String?,
    userName: String,
    override var avatar: String? = null,
    role: RoomRole,
    audioOn: Boolean = false,
    videoOn: Boolean = false,
    inRtcChannelOnServerSide: Boolean = false,
    inChatroom: Boolean = false,
    sharingScreen: Boolean = false,
    sharingWhiteboard: Boolean = false,
    propertyValues: Map<String, NERoomPropertyValue>? = null,
    override val clientType: NEClientType = NEClientType.UNKNOWN,
    ext: String?
) : PropertyChangeRegistry<MemberPropertyChangeEvent>(),
    RoomMemberStatesHolder {

    override val uuid: String = userUuid

    override var name by ObservableState(
        userName,
        notifier = { oldName, newName ->
            notifyPropertyChanged(
                UserNameChange(this, oldName, newName)
            )
        }
    )

    override var role by ObservableState(
        role,
        notifier = { oldRole, newRole ->
            notifyPropertyChanged(
                RoleChange(this, oldRole, newRole)
            )
        }
    )

    /**
     * The notifier reads audioStateOperatorRecord at set time, so the record declared below
     * already exists by then. The entry is keyed by the new boolean; for example, turning audio
     * off looks up record[false].
     */
    override var isAudioOn by ObservableState(
        audioOn,
        notifier = { oldValue, newValue ->
            notifyPropertyChanged(
                AudioStateChange(this, oldValue, newValue, audioStateOperatorRecord[newValue])
            )
        }
    )

    override val audioStateOperatorRecord = OperatorRecord()

    override var isVideoOn by ObservableState(
        videoOn,
        notifier = { oldValue, newValue ->
            notifyPropertyChanged(
                VideoStateChange(this, oldValue, newValue, videoStateOperatorRecord[newValue])
            )
        }
    )

    override var ext by ObservableState(
        ext,
        notifier = { oldExt, newExt ->
            notifyPropertyChanged(
                MemberExtChange(this, oldExt, newExt)
            )
        }
    )

    override val videoStateOperatorRecord = OperatorRecord()

    /**
     * This flag only logs and recomputes isInRtcChannel, and it sends no event of its own.
     */
    override var isInRtcChannelOnServerSide by ObservableState(
        inRtcChannelOnServerSide,
        notifier = { oldValue, newValue ->
            RoomLog.i(
                toShortString(),
                "member rtc channel state changed on server side: " +
                    "$oldValue -> $newValue"
            )
            updateIsInRtcChannelState()
        }
    )

    /**
     * This starts false whatever the constructor arguments are, so a new member is never in the
     * channel until the client side sets this flag.
     */
    override var isInRtcChannelOnClientSide by ObservableState(
        false,
        notifier = { oldValue, newValue ->
            RoomLog.i(
                toShortString(),
                "member rtc channel state changed on client side: " +
                    "$oldValue -> $newValue"
            )
            updateIsInRtcChannelState()
        }
    )

    /**
     * This is a derived value written by updateIsInRtcChannelState. For example, server true and
     * client false give false; once the client flag turns true, this becomes true and its notifier
     * sends RtcInOutStateChange.
     */
    override var isInRtcChannel by ObservableState(
        false, notifier = { oldValue, newValue ->
            notifyPropertyChanged(
                RtcInOutStateChange(
                    this,
                    oldValue,
                    newValue
                )
            )
        }
    )

    /**
     * This starts as a default MemberMuteInfo. Null may be assigned, and then the event carries
     * null mute, duration, notifyExt and operator. The final modifier stops subclasses from
     * overriding the property.
     */
    final override var chatMute: MemberMuteInfo? by ObservableState(
        MemberMuteInfo(), notifier = { oldInfo, newInfo ->
            RoomLog.i(TAG, "chatMute: this:$this,$oldInfo -> $newInfo")
            notifyPropertyChanged(
                ChatBanStateChange(
                    this,
                    oldInfo?.mute,
                    newInfo?.mute,
                    newInfo?.duration,
                    newInfo?.notifyExt,
                    newInfo?.operatorUserUuid
                )
            )
        }
    )

    /**
     * Audio ban follows the same pattern as chatMute but emits AudioBanStateChange.
     */
    final override var audioMute: MemberMuteInfo? by ObservableState(
        MemberMuteInfo(), notifier = { oldInfo, newInfo ->
            RoomLog.i(TAG, "audioMute: this:$this,$oldInfo -> $newInfo")
            notifyPropertyChanged(
                AudioBanStateChange(
                    this,
                    oldInfo?.mute,
                    newInfo?.mute,
                    newInfo?.duration,
                    newInfo?.notifyExt,
                    newInfo?.operatorUserUuid
                )
            )
        }
    )

    /**
     * Video ban follows the same pattern but emits VideoBanStateChange.
     */
    final override var videoMute: MemberMuteInfo? by ObservableState(
        MemberMuteInfo(), notifier = { oldInfo, newInfo ->
            RoomLog.i(TAG, "videoMute: this:$this,$oldInfo -> $newInfo")
            notifyPropertyChanged(
                VideoBanStateChange(
                    this,
                    oldInfo?.mute,
                    newInfo?.mute,
                    newInfo?.duration,
                    newInfo?.notifyExt,
                    newInfo?.operatorUserUuid
                )
            )
        }
    )

    // A member is in the RTC channel only when both the server and the client side agree.
    private fun updateIsInRtcChannelState() {
        isInRtcChannel = isInRtcChannelOnServerSide && isInRtcChannelOnClientSide
    }

    /**
     * Initialisers run in declaration order, so this block must stay after the RTC delegates
     * above; placed earlier, it would write isInRtcChannel before that delegate exists. Because
     * the client side starts false, the result here is always false.
     */
    init {
        updateIsInRtcChannelState()
    }

    override var isInChatroom by ObservableState(
        inChatroom,
        notifier = { oldValue, newValue ->
            notifyPropertyChanged(
                ChatroomInOutStateChange(this, oldValue, newValue)
            )
        }
    )

    override var isSharingScreen by ObservableState(
        sharingScreen,
        notifier = { oldValue, newValue ->
            notifyPropertyChanged(
                ScreenShareStateChange(this, oldValue, newValue, screenShareStateOperatorRecord[newValue])
            )
        }
    )

    override val screenShareStateOperatorRecord = OperatorRecord()

    override var isSharingWhiteboard by ObservableState(
        sharingWhiteboard,
        notifier = { oldValue, newValue ->
            notifyPropertyChanged(
                WhiteboardShareStateChange(this, oldValue, newValue, whiteboardShareStateOperatorRecord[newValue])
            )
        }
    )

    override val whiteboardShareStateOperatorRecord = OperatorRecord()

    /**
     * The holder is seeded with propertyValues, which may be null. Each update reports the old
     * values, new values and change detail as one MemberPropertyChange.
     */
    override val propertyHolder: PropertyHolder =
        PropertyHolder(propertyValues) { oldValues, newValues, changeDetail ->
            notifyPropertyChanged(
                MemberPropertyChange(
                    this,
                    oldValues,
                    newValues,
                    changeDetail
                )
            )
        }

    /**
     * Each ban getter reads the current MemberMuteInfo through MemberUtil on every access, so it
     * follows the latest assignment of the mute fields and caches nothing.
     */
    override val audioBanExpireTime: Long
        get() = MemberUtil.getBannedExpireTime(audioMute)

    override val chatBanExpireTime: Long
        get() = MemberUtil.getBannedExpireTime(chatMute)

    /**
     * A fresh map is built on each read, keeping only the inner value of each entry.
     */
    override val properties: Map<String, String>
        get() {
            return propertyHolder.value.mapValues { it.value.value }
        }

    override val tempAudioBannedDuration: Long
        get() = MemberUtil.getBannedDuration(audioMute)

    override val tempChatBannedDuration: Long
        get() = MemberUtil.getBannedDuration(chatMute)

    override val tempVideoBannedDuration: Long
        get() = MemberUtil.getBannedDuration(videoMute)

    override val videoBanExpireTime: Long
        get() = MemberUtil.getBannedExpireTime(videoMute)

    override val isAudioBanned: Boolean
        get() = MemberUtil.getBannedState(audioMute)
    override val isChatBanned: Boolean
        get() = MemberUtil.getBannedState(chatMute)
    override val isVideoBanned: Boolean
        get() = MemberUtil.getBannedState(videoMute)

    /**
     * Each call returns a new editor bound to this member.
     */
    fun editor(): RoomMemberStatesEditor {
        return RoomMemberStatesEditor(this)
    }

    /**
     * This is used as the log tag for the RTC presence messages above.
     */
    fun toShortString(): String {
        return "RoomMember($uuid, $name)"
    }

    companion object {
        private const val TAG = "RoomMember"
    }
}
