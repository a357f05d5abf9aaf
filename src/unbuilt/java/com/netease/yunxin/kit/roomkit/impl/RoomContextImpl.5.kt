package com.netease.yunxin.kit.roomkit.impl

import android.util.SparseArray
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomDetail
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomMember
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RtcStatsHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal class RoomContextImpl(
    private val localUserUuid: String,
    private val roomData: RoomData,
    private val onCloseCallback: () -> Unit,
) : NERoomContext, CoroutineRunner() {

    private val isRoomConnectedDelegate = ObservableState(false)

    private val isIMConnectedDelegate = ObservableState(false)

    private val isRtcConnectedDelegate = ObservableState(false)

    private var rtcStatsHelper: RtcStatsHelper? = null

    /** 已按顺序处理到的事件序号 */
    private var curSequence: Int = 0

    private var latestSequence: Int = 0

    /** 标识当前是否正在拉取快照 */
    private val isFetchingSnapshot = AtomicBoolean(false)

    private var joinResult: JoinRoomResult? = null
    private val destroyables = ArrayList<IDestroyable>()
    private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

    /** 以序号为键、等待按序处理的房间事件 */
    private val pendingEvents = SparseArray<RoomEvent>()
    private var roomEndEvent: IntervalEvent? = null
    private var closed = false
    private var checkPendingEventsJob: Job? = null
    private var successfulPendingCounts = 0
    private var successfulReplayCounts = 0
    private var maxReplayEventsSize = 0

    /**
     * roomEndEvent is cleared before reporting, so a second call reports nothing.
     */
    private fun reportRoomEnd(reason: NERoomEndReason, code: Int = 0) {
        val event = roomEndEvent
        roomEndEvent = null
        event?.let {
            it.setResult(code)
            it.addParam("reason", getCamelCaseName(reason))
            RoomReporter.reportEvent(it)
        }
    }

    internal fun reportAVStateChanged(type: String, on: Boolean) {
        val event = IntervalEvent("RoomKit_av_state_changed").apply {
            addCommonParams(joinResult)
            addParam("type", type)
            addParam("mute", on)
        }
        RoomReporter.reportEvent(event)
    }

    private fun shutdown(
        reason: NERoomEndReason,
        reportEvent: Boolean = true,
    ) {
        // Shutdown runs once; later calls return immediately whatever the reason.
        if (closed) {
            return
        }
        closed = true
        RoomLog.i("RoomContext", "close room: reason=$reason")

        ensureRoomEndEvent().beginStep("cleanup")

        outputStatistics()

        // The close callback runs before any listener or resource is released.
        onCloseCallback.invoke()

        rtcStatsHelper?.stopListeningRtcStatsEvent()
        rtcStatsHelper = null

        handleAuthEvents(false)
        handleImEvents(false)
        handleNetworkStatusEvents(false)

        // clean
        destroyables.forEach { it.destroy() }
        destroyables.clear()

        // Cancelling lifeCycleScope also stops event collection and any armed pending-events
        // check.
        lifeCycleScope.cancel()

        ensureRoomEndEvent().currentStep()?.setResult(0)

        if (reportEvent) {
            reportRoomEnd(reason)
        }
        // Listeners hear onRoomEnded after cleanup and are then dropped, so it is delivered once.
        roomListenerRegistry.notifyListeners { it.onRoomEnded(reason) }
        roomListenerRegistry.clear()
    }

    // 监听并处理房间事件
    internal fun startListeningRoomEvents() {
        // Collection runs in lifeCycleScope, so it ends when the room shuts down.
        lifeCycleScope.launch {
            val roomEvent = getRoomEventsFlow()
            roomEvent.collect(this@RoomContextImpl::handleRoomEvents)
        }
    }

    private fun startup(joinData: RoomSnapshotResult) {
        launch {
            updateRoomData(joinData)
        }
    }

    /**
     * Drains events strictly in sequence order. SparseArray keeps keys sorted ascending, so
     * keyAt(0) is always the smallest pending sequence. With curSequence 5 and pending keys 4, 6,
     * 7, 9, key 4 is dropped, 6 and 7 are replayed, and 9 stays behind the gap at 8.
     */
    internal fun tryHandlePendingEvents() {
        if (pendingEvents.size() == 0) {
            return
        }
        val toBeReplayEvents: MutableList<RoomEvent> = mutableListOf()
        var expectSequence = curSequence + 1
        while (pendingEvents.size() > 0) {
            val sequence = pendingEvents.keyAt(0)
            val event = pendingEvents.valueAt(0)
            // Sequences at or below the expected one have already been applied, so they are
            // discarded without replay.
            if (sequence < expectSequence) {
                pendingEvents.remove(sequence)
            } else if (sequence == expectSequence) {
                pendingEvents.remove(sequence)
                toBeReplayEvents.add(event)
                expectSequence++
            } else {
                // A gap stops draining; later events must wait until the missing sequence arrives
                // or a snapshot replaces them.
                break
            }
        }
        val pendingEventsSize = pendingEvents.size()
        // Leftover events mean a gap is still open, so a timed check is armed. An empty buffer
        // cancels any armed check and counts as a successful drain.
        if (pendingEventsSize > 0) {
            scheduleCheckPendingEventsJob("PendingEventsNotEmpty($pendingEventsSize)")
        } else {
            unscheduleCheckPendingEventsJob()
            successfulPendingCounts++
        }
        if (toBeReplayEvents.isNotEmpty()) {
            // maxReplayEventsSize tracks the largest single batch, and successfulReplayCounts
            // counts batches, not events.
            maxReplayEventsSize = maxOf(maxReplayEventsSize, toBeReplayEvents.size)
            successfulReplayCounts++
            replayRoomEvents(toBeReplayEvents)
        }
    }

    private fun scheduleCheckPendingEventsJob(reason: String) {
        // 正在拉取快照或者已经调度了下一次检查时不再调度
        val canSchedule = !isFetchingSnapshot.get() &&
                (checkPendingEventsJob?.isActive != true)
        RoomLog.w("RoomContext", "Schedule check pending events: reason=$reason, canSchedule=$canSchedule")
        if (canSchedule) {
            checkPendingEventsJob = lifeCycleScope.launch {
                // The gap gets eventBuffMillis to fill. If events are still pending afterwards,
                // the state is resynced from a snapshot instead of waiting longer.
                delay(roomData.eventBuffMillis)
                if (pendingEvents.size() > 0) {
                    RoomLog.w("RoomContext", "Timeout to check pending events: cur=$curSequence, latest=$latestSequence, size=${pendingEvents.size()}")
                    fetchSnapshot("sequence_discontinue")
                } else {
                    successfulPendingCounts++
                    RoomLog.w("RoomContext", "Timeout to check pending events and no pending events")
                }
            }
        }
    }

    private fun unscheduleCheckPendingEventsJob() {
        checkPendingEventsJob?.cancel()
        checkPendingEventsJob = null
    }

    private fun updateMemberInfo(member: RoomMemberImpl, newValue: RoomMember) {
        member.apply {
            name = newValue.userName
            avatar = newValue.userIcon
            role = findRoleByName(newValue.role)
            // Missing state flags are treated as false.
            isInRtcChannelOnServerSide = newValue.properties.states?.isInRtcChannel ?: false
            isInChatroom = newValue.properties.states?.isInChatroom ?: false
            isAudioOn = newValue.streams.isAudioOn
            isVideoOn = newValue.streams.isVideoOn
            isSharingScreen = newValue.streams.isSubVideoOn
            isSharingWhiteboard = isMemberWhiteboardSharing(userUuid)
            chatMute = covertMuteInfoToMemberMuteInfo(newValue.properties.mute?.chat)
            audioMute = covertMuteInfoToMemberMuteInfo(newValue.properties.mute?.audio)
            videoMute = covertMuteInfoToMemberMuteInfo(newValue.properties.mute?.video)
            ext = newValue.ext
            propertyHolder.reset(newValue.properties.extraProperties)
        }
    }

    /**
     * 更新成员音视频开关状态，[enableAudio] 为 true 只更新音频，否则只更新视频。
     * 既可以全员更新，也可以更新指定成员
     * [targetMember] null 表示更新全员
     * [requester] 操作人
     */
    private fun updateMemberStreamState(
        enableAudio:Boolean,
        targetMember: NERoomMember?,
        requester: NERoomMember?
    ) {
        val updateTargetList = ArrayList<RoomMemberImpl>()
        val otherUserList = ArrayList<RoomMemberImpl>()
        roomData.uid2members.forEach { entry ->
            val uuid = entry.key
            val member = entry.value
            // Only members whose audio or video is currently on are changed. The operator is
            // recorded as the requester's uuid, or an empty string when there is none.
            if (enableAudio && member.isAudioOn) {
                if (targetMember == null) {
                    updateTargetList.add(member)
                } else if (targetMember.uuid == uuid) {
                    updateTargetList.add(member)
                }
                if (targetMember == null) {
                    member.audioStateOperatorRecord.set(false, requester?.uuid ?: "")
                    member.isAudioOn = false
                } else if (targetMember.uuid == uuid) {
                    member.audioStateOperatorRecord.set(false, requester?.uuid ?: "")
                    member.isAudioOn = false
                }
            } else if (!enableAudio && member.isVideoOn) {
                if (targetMember == null) {
                    otherUserList.add(member)
                } else if (targetMember.uuid == uuid) {
                    otherUserList.add(member)
                }
                if (targetMember == null) {
                    member.videoStateOperatorRecord.set(false, requester?.uuid ?: "")
                    member.isVideoOn = false
                } else if (targetMember.uuid == uuid) {
                    member.videoStateOperatorRecord.set(false, requester?.uuid ?: "")
                    member.isVideoOn = false
                }
            }
        }
    }

    private fun setRoomConnected(connected: Boolean) {
        isRoomConnectedDelegate.setValue(this, delegatedProperties[0], connected)
    }

    internal fun setIMConnected(connected: Boolean) {
        isIMConnectedDelegate.setValue(this, delegatedProperties[1], connected)
    }

    internal fun setRtcConnected(connected: Boolean) {
        isRtcConnectedDelegate.setValue(this, delegatedProperties[2], connected)
    }

    private fun updateRoomConnectState() {
        // The room counts as connected only while both IM and RTC are connected.
        setRoomConnected(isIMConnected && isRtcConnected)
    }

    internal fun updateRoomData(snapshot: RoomSnapshotResult, notify: Boolean = true) {
        // A snapshot older than the latest seen sequence would roll state back. An equal sequence
        // is still applied.
        if (snapshot.sequence < latestSequence) {
            RoomLog.w("RoomContext", "illegal sequence, cur=$curSequence, latest=$latestSequence, actual=${snapshot.sequence}")
            return
        }
        RoomLog.i("RoomContext", "update room data")

        updateSequence(snapshot.sequence)

        // 更新房间信息
        updateRoomInfo(snapshot.snapshot.room)

        // 更新用户信息
        val remoteMembers = ArrayList<RoomMemberImpl>()
        val accounts = snapshot.snapshot.members
        accounts.forEach { remoteMember ->
            val cur = roomData.uid2members[remoteMember.userUuid]
            // A changed rtcUid is treated as a new member, so the old instance is replaced rather
            // than updated in place.
            if (cur == null || cur.rtcUid != remoteMember.rtcUid) {
                remoteMembers.add(createMember(remoteMember))
            } else {
                updateMemberInfo(cur, remoteMember)
            }
        }

        // calc add list and remove list
        val toRemove = roomData.uid2members
            .minus(accounts.map { it.userUuid })
            .minus(listOf(localUserUuid)).values.toMutableList()
        // Whiteboard sharing and local permissions are recomputed only after the member set has
        // been added to and pruned.
        addMembers(remoteMembers, notify)
        removeMembers(toRemove)
        roomData.updateWhiteboardSharingMember()
        handleLocalMemberPermissions(localMember)
    }

    private fun updateRoomInfo(room: RoomDetail) {
        roomData.apply {
            roomName = room.roomName
            roomExt = room.ext
            // A missing remainingSeconds is stored as -1.
            remainingSeconds = (room.remainingSeconds ?: -1).toLong()
            // The password must be copied from the current liveState before the next line
            // overwrites it.
            room.properties.live?.let {
                // 沿用本地已有的直播密码
                it.password = this.liveState?.password
            }
            this.liveState = room.properties.live
            roomData.updateWhiteboardSharingInfo(room.properties.wbSharingUuid?.value, null)
            roomData.updateRoomBanState(room.properties.mute, false)
            roomData.propertyHolder.reset(room.properties.extraProperties)
            roomData.updateRecordId(room.properties.record?.recordId, null)
        }
    }

    private fun updateSequence(sequence: Int) {
        // Sequences only move forward, and curSequence and latestSequence end up equal after a
        // snapshot.
        if (sequence > curSequence) {
            curSequence = sequence
            latestSequence = sequence
        }
    }

    override fun addRoomListener(listener: NERoomListener) {
        roomListenerRegistry.addListener(listener)
    }

    override fun addRtcStatsListener(listener: NERoomRtcStatsListener) {
        RoomLog.api("RoomContext", "addRtcStatsListener,listener:$listener")
        // The stats helper is created on the first listener and shared by later ones.
        if (rtcStatsHelper == null) {
            rtcStatsHelper = RtcStatsHelper(roomData)
        }
        rtcStatsHelper?.addRtcStatsListener(listener)
    }
}
