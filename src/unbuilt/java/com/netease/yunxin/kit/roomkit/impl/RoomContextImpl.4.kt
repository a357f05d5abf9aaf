package com.netease.yunxin.kit.roomkit.impl

import android.os.SystemClock
import android.text.TextUtils
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NERoomConnectType
import com.netease.yunxin.kit.roomkit.impl.model.MemberAddToBlacklistEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberExtChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveInfo
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberNameChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberRemoveFromBlacklistEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberRoleChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamResetEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomClosedEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomExtUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveChangeMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomRemainingSecondsRenewEvent
import com.netease.yunxin.kit.roomkit.impl.model.SequenceRoomEvent
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RetrofitRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

class RoomContextImpl(
    /**
     * 服务认证
     */
    internal val authorizationProvider: AuthorizationProvider,
    /** 房间信息 */
    private val roomData: RoomData,
    /** 房间剩余时长 */
    private val remainingSeconds: Long,
    /**
     * 本端用户id
     */
    internal val localUserUuid: String
) : NERoomContext, CoroutineRunner() {

    /**
     * 当前使用序列号
     */
    internal var curSequence = -1

    /**
     * 服务器最新序列号
     */
    internal var latestSequence = -1

    /**
     * Snapshot拉取计数器
     */
    private val fetchSnapshotCounts = HashMap<String, Int>()

    /**
     * events 事件总计
     */
    private var totalEventCounts = 0

    /**
     * 不连续事件总计
     */
    private var discontinueEventCounts = 0

    /**
     * pending 成功计数
     */
    private var successfulPendingCounts = 0

    /**
     * replay 成功计数
     */
    private var successfulReplayCounts = 0

    /**
     * pending事件最大数量
     */
    private var maxPendingEventsSize = 0

    /**
     * replay事件最大数量
     */
    private var maxReplayEventsSize = 0

    /**
     * 房间是否销毁
     */
    internal var closed = false

    /**
     * 是否正在切换观察者身份
     */
    internal var isChangingObserver = false

    /**
     * 房间连接状态
     */
    private var isRoomConnected by ObservableState(initialState = false) {
        // Only real transitions notify listeners. Setting the same value again is silent.
        if (it.newValue == it.oldValue) return@ObservableState
        notifyRoomConnectState()
    }

    /**
     * IM服务连接状态
     */
    private var isIMConnected by ObservableState(initialState = false)

    /**
     * rtc连接状态
     */
    private var isRtcConnected by ObservableState(initialState = false)

    /**
     * 房间回调总线
     */
    private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

    /**
     * Logs the snapshot-fetch counts per reason and the event counters for this room.
     */
    private fun outputStatistics() {
        RoomLog.i(
            "RoomContext",
            "fetch snapshot counts: ${fetchSnapshotCounts.entries.joinToString {
                "${it.key}=${it.value}"
            }}"
        )
        RoomLog.i(
            "RoomContext",
            "eventBuffMillis=${roomData.eventBuffMillis}, " +
                "total=$totalEventCounts, discontinues=$discontinueEventCounts, " +
                "successfulPending=$successfulPendingCounts, " +
                "successReplay=$successfulReplayCounts, maxPending=$maxPendingEventsSize, " +
                "maxReplaySize=$maxReplayEventsSize"
        )
    }

    private fun muteMyAudio(mute: Boolean) {
        // No callback is given, so the result of the call is not reported. shouldChangeSelf is
        // passed as false.
        rtcController.invokeMuteMyAudioInner(
            shouldChangeSelf = false,
            muted = mute,
            callback = null
        )
    }

    private fun muteMyVideo(mute: Boolean) {
        rtcController.invokeMuteMyVideoInner(muted = mute, callback = null)
    }

    internal fun isSelfObserver(): Boolean {
        // TextUtils.equals accepts null, so a null local role yields false.
        return TextUtils.equals(getLocalUserRole(), "2E57BC78A5854B26AD3C")
    }

    private fun notifyListeners(action: NERoomListener.() -> Unit) {
        roomListenerRegistry.notifyListeners(action)
    }

    /**
     * Posting defers the callbacks until after the current event handling has returned.
     */
    internal fun notifyListenersDelay(action: NERoomListener.() -> Unit) {
        postLaunch {
            notifyListeners(action)
        }
    }

    private inline fun <reified T : RetrofitRepository<*>> ofRepo(): T {
        return RepositoryCenter.ofRepo(T::class.java, authorizationProvider)
    }

    private fun notifyRoomConnectState() {
        roomListenerRegistry.notifyListeners {
            RoomLog.i("RoomContext", "notifyRoomConnectState,isRoomConnected:$isRoomConnected")
            if (isRoomConnected) {
                // The state starts as false, so the first true is also reported as Reconnect.
                onRoomConnectStateChanged(NERoomConnectType.Reconnect)
            } else {
                onRoomConnectStateChanged(NERoomConnectType.Disconnect)
            }
        }
    }

    internal fun removeMembers(oldMembers: List<RoomMemberImpl>) {
        // An empty list neither logs nor notifies listeners.
        if (oldMembers.isEmpty()) return
        RoomLog.i("RoomContext", "remove members: ${oldMembers.joinToString { it.userUuid }}")
        oldMembers.forEach { oldMember ->
            oldMember.sharingScreen = false
            roomData.uid2members.remove(oldMember.userUuid)
            // A member without an rtc uid is removed only from the uid map.
            if (oldMember.rtcUid != null) {
                roomData.rtcId2members.remove(oldMember.rtcUid)
            }
        }
        // Listeners run later via postLaunch, after both maps have already been updated.
        notifyListenersDelay { onMemberLeaveRoom(oldMembers) }
    }

    internal fun incrementFetchCount(reason: String) {
        // Counts are kept per reason, starting at 1 on the first fetch. They are only read by
        // outputStatistics.
        fetchSnapshotCounts[reason] = (fetchSnapshotCounts[reason] ?: 0) + 1
    }

    internal fun isMemberWhiteboardSharing(userUuid: String) =
        roomData.whiteboardSharingUuid == userUuid

    internal fun replayRoomEvents(events: List<RoomEvent>, triggerAt: Long? = null) {
        if (events.isEmpty()) return
        RoomLog.i(
            "RoomContext",
            "start replay room events: size=${events.size}, " +
                "events=${events.joinToString(" -> ") {
                    "(${it::class.java.simpleName}, " +
                        "seq=${(it as? SequenceRoomEvent)?.sequence ?: "none"})"
                }}"
        )
        val startTime = SystemClock.elapsedRealtime()
        getEventsDispatcherFactory().beginReplay { dispatcher ->
            dispatcher.ts = triggerAt
            events.forEach { event ->
                handleSingleRoomEvent(dispatcher, event)
            }
        }
        // The new sequence comes from the last sequenced event, not the last event. If the list
        // holds no SequenceRoomEvent at all, last throws NoSuchElementException.
        updateSequence((events.last { it is SequenceRoomEvent } as SequenceRoomEvent).sequence)
        RoomLog.i(
            "RoomContext",
            "Finish replay room events: curSeq=$curSequence, " +
                "latestSeq=$latestSequence, elapsed=" +
                "${SystemClock.elapsedRealtime() - startTime}ms"
        )
    }

    internal fun handleSingleRoomEvent(dispatcher: EventsDispatcher, event: RoomEvent) {
        // After close, events are dropped before counting, so totalEventCounts excludes them.
        if (closed) {
            RoomLog.w("RoomContext", "ignore room event due to closed: $event")
            return
        }
        totalEventCounts++
        if (event is RoomClosedEvent) {
            handleCloseEvent(event)
        } else if (event is SequenceRoomEvent) {
            when (event) {
                is RoomPropertyUpdateEvent ->
                    handleRoomPropertyUpdateEvent(
                        dispatcher.getRoomStatesEditor(),
                        event
                    )
                is RoomPropertyDeleteEvent ->
                    handleRoomPropertyDeleteEvent(
                        dispatcher.getRoomStatesEditor(),
                        event
                    )
                is RoomNameUpdateEvent ->
                    handleRoomNameUpdateEvent(
                        dispatcher.getRoomStatesEditor(),
                        event
                    )
                is RoomExtUpdateEvent ->
                    handleRoomExtUpdateEvent(
                        dispatcher.getRoomStatesEditor(),
                        event
                    )
                is MemberPropertyUpdateEvent -> handleMemberPropertyUpdateEvent(dispatcher, event)
                is MemberPropertyDeleteEvent -> handleMemberPropertyDeleteEvent(dispatcher, event)
                is MemberJoinRoomEvent -> {
                    // Joins are applied through the dispatcher rather than written to roomData
                    // directly.
                    dispatcher.addMembers(event.detail.members.map { createMember(it) })
                }
                is MemberLeaveRoomEvent -> {
                    val selfLeaving =
                        event.detail.members.find { it.userUuid == localUserUuid }
                    if (selfLeaving != null) {
                        handleSelfLeaveEvent(selfLeaving, event.detail.operator.userUuid)
                        // If the local user is among the leavers, the event ends here. The other
                        // members in the same event are not removed through the dispatcher.
                        return
                    }
                    dispatcher.removeMembers(
                        event.detail.members.map { it.userUuid to it.rtcUid }
                    )
                }
                is MemberJoinChatroomEvent -> {
                    event.detail.members.forEach {
                        // Members the dispatcher has no editor for are skipped without notice. The
                        // same holds for every member-state update below.
                        dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
                            ?.let { editor -> editor.inChatroom = true }
                    }
                }
                is MemberLeaveChatroomEvent -> {
                    event.detail.members.forEach {
                        dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
                            ?.let { editor -> editor.inChatroom = false }
                    }
                }
                is MemberJoinRtcChannelEvent -> {
                    event.detail.members.forEach {
                        dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
                            ?.let { editor -> editor.inRtcChannelOnServerSide = true }
                    }
                }
                is MemberLeaveRtcChannelEvent -> {
                    event.detail.members.forEach {
                        dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
                            ?.let { editor -> editor.inRtcChannelOnServerSide = false }
                    }
                }
                is MemberStreamUpdateEvent -> handleMemberStreamUpdateEvent(dispatcher, event)
                is MemberStreamDeleteEvent -> handleMemberStreamDeleteEvent(dispatcher, event)
                is MemberStreamResetEvent -> handleMemberStreamResetEvent(dispatcher, event)
                is MemberRoleChangeEvent -> {
                    // A role change for an unknown member is dropped. The role name is resolved to
                    // a role object before it is stored.
                    event.detail.member.run {
                        dispatcher.getMemberStatesEditor(userUuid, rtcUid)
                    }?.role = findRoleByName(event.detail.role)
                }
                is MemberNameChangeEvent -> {
                    event.detail.member.run {
                        dispatcher.getMemberStatesEditor(userUuid, rtcUid)
                    }?.name = event.detail.userName
                }
                is MemberExtChangeEvent -> {
                    event.detail.member.run {
                        dispatcher.getMemberStatesEditor(userUuid, rtcUid)
                    }?.ext = event.detail.member.ext
                }
                is RoomLiveChangeMessageEvent -> {
                    dispatcher.getRoomStatesEditor().liveState = event.data
                }
                is RoomRemainingSecondsRenewEvent -> {
                    handleRoomRemainingSecondsRenewEvent(dispatcher, event)
                }
                is MemberAddToBlacklistEvent -> {
                    handleMemberAddToBlacklistEvent(event)
                }
                is MemberRemoveFromBlacklistEvent -> {
                    handleMemberRemoveFromBlacklistEvent(event)
                }
            }
        }
    }

    private fun handleRoomRemainingSecondsRenewEvent(
        dispatcher: EventsDispatcher,
        event: RoomRemainingSecondsRenewEvent
    ) {
        // Without a trigger time or an event time, the renewed value is taken as is, with no
        // elapsed-time adjustment.
        if (dispatcher.ts != null && event.timestamp != null) {
            // 扣除事件产生到分发之间已流逝的秒数
            val elapsedSeconds = (dispatcher.ts!! - event.timestamp) / 1000
            this.roomData.remainingSeconds =
                event.renewData.remainingSeconds?.let { it - elapsedSeconds } ?: -1L
        } else {
            this.roomData.remainingSeconds = event.renewData.remainingSeconds ?: -1L
        }
    }

    /**
     * 自己离开房间
     */
    private fun handleSelfLeaveEvent(selfLeaving: MemberLeaveInfo, operatorAccount: String?) {
        if (selfLeaving.userUuid != localUserUuid) {
            return
        }
        RoomLog.w(
            "RoomContext",
            "self leave reason: ${selfLeaving.reason}, isSelfObserver = " +
                "${isSelfObserver()}"
        )
        // While the observer identity is being switched, a self-leave event does not shut the room
        // down.
        if (isChangingObserver) {
            return
        }
        val reason = selfLeaving.reason
        // A leave with no deviceId is treated as coming from this device. Only a different,
        // non-null deviceId is ignored.
        if (reason?.deviceId != null && reason.deviceId != DeviceId.value) {
            // 其他设备的离开事件，忽略
            return
        }
        // SELF_KICK is checked first, so it wins even when the operator is someone else. A null
        // operator counts as not local and gives KICK_OUT.
        shutdown(
            if (reason?.type == "SELF_KICK") {
                NERoomEndReason.KICK_BY_SELF
            } else if (operatorAccount != localUserUuid) {
                NERoomEndReason.KICK_OUT
            } else {
                NERoomEndReason.LEAVE_BY_SELF
            }
        )
    }
}
