/*
 * Turns room-info change events into updates of the room context and callbacks to room listeners.
 * onPropertyChanged logs each event, then branches on its type. The name, ext, whiteboard and
 * media-ban branches first write new state into the context or its members. Most branches then
 * queue per-listener work through notifyListenersDelay. Conditions checked inside those lambdas
 * are evaluated once for each listener. An event that matches none of the branches changes
 * nothing.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.api.model.NERoomCloudRecordState
import com.netease.yunxin.kit.roomkit.impl.model.RoomAudioBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomChatBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomCloudRecordChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomExtChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLockStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomRemainingSecondsRenew
import com.netease.yunxin.kit.roomkit.impl.model.RoomVideoBanStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomWhiteboardStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class RoomInfoPropertyChangeListener(private val roomContext: RoomContextImpl) :
    PropertyChangeListener<RoomInfoChangeEvent> {
    override fun onPropertyChanged(evt: RoomInfoChangeEvent) {
        RoomLog.i("RoomContext", "room info property change: $evt")
        when (evt) {
            is RoomNameChange -> {
                roomContext.roomName = evt.newValue
                roomContext.notifyListenersDelay(RoomNameChangedNotifier(evt))
            }
            is RoomExtChange -> {
                // The ext is stored even when it is unchanged, but the callback below fires only
                // when the value really differs. For example, receiving the same string twice
                // updates the state without notifying anyone.
                roomContext.roomExt = evt.newValue
                roomContext.notifyListenersDelay { listener ->
                    if (evt.oldValue != evt.newValue) {
                        listener.onRoomExtChanged(evt.newValue)
                    }
                }
            }
            is RoomWhiteboardStateChange -> {
                // The operator is read once and written into both the old and the new sharer's
                // record, so both carry the same operator.
                val whiteboardStateOperator = roomContext.roomData.getWhiteboardStateOperator()
                // Either side may be null when nobody was sharing before or after; that side is
                // skipped.
                evt.oldValue?.let {
                    updateMemberWhiteboardState(roomContext, it, whiteboardStateOperator)
                }
                evt.newValue?.let {
                    updateMemberWhiteboardState(roomContext, it, whiteboardStateOperator)
                }
            }
            is RoomLiveStateChange -> {
                roomContext.notifyListenersDelay { listener ->
                    if (evt.oldValue?.state != evt.newValue?.state) {
                        listener.onRoomLiveStateChanged(evt.newValue?.state ?: NERoomLiveState.INIT)
                    }
                }
            }
            is RoomPropertyChange -> {
                roomContext.notifyListenersDelay { listener ->
                    if (evt.detail.added.isNotEmpty() || evt.detail.updated.isNotEmpty()) {
                        // union yields a set, so an entry present in both maps is reported once.
                        // If a name has different entries in added and updated, the updated one is
                        // put last and wins.
                        val properties =
                            buildMap<String, String> {
                                (evt.detail.added union evt.detail.updated).forEach {
                                    put(it.value.name, it.value.value)
                                }
                            }
                        listener.onRoomPropertiesChanged(properties)
                    }
                    if (evt.detail.removed.isNotEmpty()) {
                        val properties =
                            buildMap<String, String> {
                                // Deleted properties are reported with the values they carried,
                                // not just their names.
                                evt.detail.removed.forEach { put(it.value.name, it.value.value) }
                            }
                        listener.onRoomPropertiesDeleted(properties)
                    }
                }
            }
            is RoomLockStateChange -> {
                roomContext.notifyListenersDelay { listener ->
                    listener.onRoomLockStateChanged(evt.isLock)
                }
            }
            is RoomRemainingSecondsRenew -> {
                roomContext.notifyListenersDelay { listener ->
                    listener.onRoomRemainingSecondsRenewed(evt.newValue)
                }
            }
            is RoomChatBanStateChange -> {
                // The ban is reported as true only when a new value exists and its mute is true; a
                // null new value counts as unbanned. A missing operator is looked up with an empty
                // uuid.
                roomContext.notifyListenersDelay { listener ->
                    listener.onRoomChatBanStateChanged(
                        evt.newValue?.mute == true,
                        evt.source.roomChatMute?.notifyExt,
                        roomContext.getMember(evt.source.roomChatMute?.operatorUserUuid ?: "")
                    )
                }
            }
            is RoomAudioBanStateChange -> {
                // The operator member is resolved once and shared by the ban handling and the
                // notifier. The first flag of handleMediaBanStateChangedEvent is true here for
                // audio and false in the video branch.
                val member = roomContext.getMember(evt.source.roomAudioMute?.operatorUserUuid ?: "")
                roomContext.handleMediaBanStateChangedEvent(
                    true, evt.newValue?.mute == true, null, member)
                roomContext.notifyListenersDelay(RoomAudioBanStateNotifier(evt, member))
            }
            is RoomVideoBanStateChange -> {
                val member = roomContext.getMember(evt.source.roomVideoMute?.operatorUserUuid ?: "")
                roomContext.handleMediaBanStateChangedEvent(
                    false, evt.newValue?.mute == true, null, member)
                roomContext.notifyListenersDelay(RoomVideoBanStateNotifier(evt, member))
            }
            is RoomCloudRecordChange -> {
                roomContext.notifyListenersDelay { listener ->
                    val cloudRecordStateOperator =
                        roomContext.roomData.getCloudRecordStateOperator()
                    // A null or empty new value means recording stopped; any other value means it
                    // started. The operator is read from roomData inside the lambda, so it is the
                    // value present when each listener runs.
                    if (TextUtils.isEmpty(evt.newValue)) {
                        listener.onRoomCloudRecordStateChanged(
                            NERoomCloudRecordState.RECORDING_STOP,
                            roomContext.roomData.uid2members[cloudRecordStateOperator]
                        )
                    } else {
                        listener.onRoomCloudRecordStateChanged(
                            NERoomCloudRecordState.RECORDING_START,
                            roomContext.roomData.uid2members[cloudRecordStateOperator]
                        )
                    }
                }
            }
        }
    }

    /**
     * The sharing flag is recomputed from the context rather than taken from the event. The
     * operator record is set before the flag.
     */
    private fun updateMemberWhiteboardState(
        roomContext: RoomContextImpl,
        member: RoomMemberImpl,
        operator: String?
    ) {
        val sharingWhiteboard = roomContext.isMemberWhiteboardSharing(member.uuid)
        member.whiteboardShareStateOperatorRecord.set(sharingWhiteboard, operator)
        member.isSharingWhiteboard = sharingWhiteboard
    }
}
