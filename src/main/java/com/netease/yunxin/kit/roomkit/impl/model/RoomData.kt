/*
 * RoomData keeps the live state of one room, seeded from RoomProperties at construction, and turns
 * each state change into a typed event through PropertyChangeRegistry. The observable fields use
 * ObservableState delegates whose callbacks call notifyPropertyChanged, and the RoomStatesHolder
 * update methods are the entry points that assign them. Members are indexed twice, by user uuid
 * and by rtc id as a string. The record and whiteboard operators are stored next to their state
 * updates and are cleared on first read. The whiteboard sharer needs two calls in order: first
 * store the uuid, then resolve it against uid2members.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.common.utils.removeWhen
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeRegistry
import kotlin.properties.Delegates

class RoomData(
    val roomUuid: String,
    roomName: String,
    val password: String?,
    val rtcCid: String?,
    remainingSeconds: Long,
    val eventBuffMillis: Long,
    val roomProperties: RoomProperties,
    roomExt: String?
) : PropertyChangeRegistry<RoomInfoChangeEvent>(), RoomStatesHolder {

    /**
     * Always returns a RoomMuteInfo, never null; a null detail gives null mute, operator and time
     * fields but still keeps notifyExt.
     */
    private fun covertMuteDetailToRoomMuteInfo(
        detail: MuteDetail?,
        notifyExt: String?
    ) = RoomMuteInfo(
        detail?.mute,
        detail?.operatorUserUuid,
        detail?.modifyTime,
        notifyExt
    )

    private var _cloudRecordStateOperator: String? = null

    // The operator is handed out once and cleared on read.
    fun getCloudRecordStateOperator(): String? {
        // Read-and-clear: a second call right after returns null until setCloudRecordStateOperator
        // is called again.
        val v = _cloudRecordStateOperator
        _cloudRecordStateOperator = null
        return v
    }
    fun setCloudRecordStateOperator(operator: String?) {
        _cloudRecordStateOperator = operator
    }
    /**
     * Starts from the record id in the initial properties; each assignment, such as the one in
     * updateRecordId, goes through the delegate and emits RoomCloudRecordChange.
     */
    var cloudRecordId by ObservableState(this.roomProperties.record?.recordId) { old, new ->
        notifyPropertyChanged(RoomCloudRecordChange(this, old, new))
    }

    private var _whiteboardStateOperator: String? = null

    // The operator is handed out once and cleared on read.
    fun getWhiteboardStateOperator(): String? {
        val v = _whiteboardStateOperator
        _whiteboardStateOperator = null
        return v
    }
    fun setWhiteboardStateOperator(operator: String?) {
        _whiteboardStateOperator = operator
    }

    /**
     * All three mute fields start from the same mute property and share its notifyExt.
     */
    var roomChatMute: RoomMuteInfo? by ObservableState(
        covertMuteDetailToRoomMuteInfo(this.roomProperties.mute?.chat, this.roomProperties.mute?.notifyExt)
    ) { old, new ->
        notifyPropertyChanged(RoomChatBanStateChange(this, old, new))
    }

    var roomAudioMute: RoomMuteInfo? by ObservableState(
        covertMuteDetailToRoomMuteInfo(this.roomProperties.mute?.audio, this.roomProperties.mute?.notifyExt)
    ) { old, new ->
        notifyPropertyChanged(RoomAudioBanStateChange(this, old, new))
    }

    var roomVideoMute: RoomMuteInfo? by ObservableState(
        covertMuteDetailToRoomMuteInfo(
            this.roomProperties.mute?.video,
            this.roomProperties.mute?.notifyExt
        )
    ) { old, new ->
        notifyPropertyChanged(RoomVideoBanStateChange(this, old, new))
    }

    var roomName by ObservableState(roomName) { old, new ->
        notifyPropertyChanged(RoomNameChange(this, old, new))
    }
    var roomExt by ObservableState(roomExt) { old, new ->
        notifyPropertyChanged(RoomExtChange(this, old, new))
    }
    var remainingSeconds by ObservableState(remainingSeconds) { old, new ->
        notifyPropertyChanged(RoomRemainingSecondsRenew(this, old, new))
    }
    /**
     * A plain field taken from roomProperties; reassigning it emits no event.
     */
    var sip = this.roomProperties.sip
    val roomProfile = this.roomProperties.roomProfile
    /**
     * Delegates.notNull throws IllegalStateException if this is read before it is assigned, and
     * toString reads it.
     */
    var localMember: LocalRoomMemberImpl by Delegates.notNull()
    val uid2members = LinkedHashMap<String, RoomMemberImpl>()
    /**
     * Keys are rtc ids as decimal strings, so the Long overloads below convert first; for example,
     * rtcId 1234L looks up "1234".
     */
    val rtcId2members = LinkedHashMap<String, RoomMemberImpl>()
    val pendingJoinedRtcIds = HashSet<String>()
    var whiteboardSharingUuid: String? = null
    /**
     * Only updateWhiteboardSharingMember assigns this; each assignment emits
     * RoomWhiteboardStateChange.
     */
    private var whiteboardSharingMember: RoomMemberImpl? by ObservableState(null) { old, new ->
        notifyPropertyChanged(RoomWhiteboardStateChange(this, old, new))
    }
    override var liveState by ObservableState(this.roomProperties.live) { old, new ->
        notifyPropertyChanged(RoomLiveStateChange(this, old, new))
    }

    private fun updateStates() {
        isLocked = computeLockState()
    }

    private fun computeLockState(): Boolean {
        // Locked only when the "lock" entry's value is exactly "1"; a missing entry, "0" or any
        // other value gives false.
        return this.propertyHolder.value["lock"]?.value == "1"
    }

    /**
     * The lock state is recomputed before internal keys are removed from the change sets. A change
     * that touches only internal keys still refreshes isLocked but sends no RoomPropertyChange.
     */
    override val propertyHolder: PropertyHolder = PropertyHolder(roomProperties.extraProperties) { old, new, it ->
        updateStates()
        it.added.removeWhen { PropertyKeys.internalUseKeys.contains(it.key) }
        it.removed.removeWhen { PropertyKeys.internalUseKeys.contains(it.key) }
        it.updated.removeWhen { PropertyKeys.internalUseKeys.contains(it.key) }
        if (it.hasChange) {
            notifyPropertyChanged(RoomPropertyChange(this, old, new, it))
        }
    }

    fun editor() = RoomDataEditor(this)
    fun getMember(uuid: String) = uid2members[uuid]
    fun getMember(rtcId: Long) = rtcId2members[rtcId.toString()]
    fun hasMember(uuid: String): Boolean = uid2members.containsKey(uuid)
    fun hasMember(rtcId: Long) = rtcId2members.containsKey(rtcId.toString())

    /**
     * Declared after propertyHolder because its initial value reads propertyHolder, and Kotlin
     * runs initializers in declaration order.
     */
    var isLocked by ObservableState(computeLockState()) { old, new ->
        notifyPropertyChanged(RoomLockStateChange(this, old, new))
    }

    /**
     * Runs after every property above, including the isLocked delegate, has been initialized.
     */
    init {
        updateStates()
    }

    override fun toString(): String {
        return "RoomData(" +
            "roomUuid='$roomUuid', " +
            "password=$password, " +
            "rtcCid=$rtcCid, " +
            "eventBuffMillis=$eventBuffMillis, " +
            "roomProperties=$roomProperties, " +
            "cloudRecordId=$cloudRecordId, " +
            "roomName='$roomName', " +
            "roomExt=$roomExt, " +
            "remainingSeconds=$remainingSeconds, " +
            "sip=$sip, " +
            "roomProfile=$roomProfile, " +
            "localMember=$localMember, " +
            "uid2members=$uid2members, " +
            "rtcId2members=$rtcId2members, " +
            "pendingJoinedRtcIds=$pendingJoinedRtcIds, " +
            "whiteboardSharingUuid=$whiteboardSharingUuid, " +
            "whiteboardSharingMember=$whiteboardSharingMember, " +
            "_whiteboardStateOperator=$_whiteboardStateOperator, " +
            "whiteboardStateOperator=$_whiteboardStateOperator, " +
            "roomChatMute=$roomChatMute," +
            "roomAudioMute=$roomAudioMute," +
            "roomVideoMute=$roomVideoMute" +
            " liveState=$liveState, " +
            "propertyHolder=$propertyHolder, " +
            "isLocked=$isLocked" +
            ")"
    }

    override fun updateRecordId(recordId: String?, operator: String?) {
        this.cloudRecordId = recordId
        setCloudRecordStateOperator(operator)
    }

    /**
     * A partial update only overwrites the categories whose modified flag is true. A full update
     * overwrites all three, so a null mute sets each to a RoomMuteInfo with null fields.
     */
    override fun updateRoomBanState(mute: MuteProperty?, isPartialUpdate: Boolean) {
        if (isPartialUpdate) {
            if (mute?.chat?.modified == true) {
                roomChatMute = covertMuteDetailToRoomMuteInfo(mute.chat, mute.notifyExt)
            }
            if (mute?.audio?.modified == true) {
                roomAudioMute = covertMuteDetailToRoomMuteInfo(mute.audio, mute.notifyExt)
            }
            if (mute?.video?.modified == true) {
                roomVideoMute = covertMuteDetailToRoomMuteInfo(mute.video, mute.notifyExt)
            }
        } else {
            roomChatMute = covertMuteDetailToRoomMuteInfo(mute?.chat, mute?.notifyExt)
            roomAudioMute = covertMuteDetailToRoomMuteInfo(mute?.audio, mute?.notifyExt)
            roomVideoMute = covertMuteDetailToRoomMuteInfo(mute?.video, mute?.notifyExt)
        }
    }

    override fun updateRoomExt(ext: String?) {
        this.roomExt = ext
    }

    override fun updateRoomName(roomName: String) {
        this.roomName = roomName
    }

    override fun updateWhiteboardSharingInfo(
        userUuid: String?,
        operator: String?
    ) {
        // Stores only the uuid; the shared member and its change event come later from
        // updateWhiteboardSharingMember.
        whiteboardSharingUuid = userUuid
        setWhiteboardStateOperator(operator)
    }

    override fun updateWhiteboardSharingMember() {
        // Resolves the stored uuid through uid2members. It gives null when no uuid is set or the
        // member is not yet in the map, so it should be called after the member has been added.
        whiteboardSharingMember = this@RoomData.whiteboardSharingUuid?.let {
            uid2members[it]
        }
    }
}
