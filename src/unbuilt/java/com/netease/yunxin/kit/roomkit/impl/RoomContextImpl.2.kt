package com.netease.yunxin.kit.roomkit.impl

import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseArray
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NESeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.MemberMuteInfo
import com.netease.yunxin.kit.roomkit.impl.model.MuteInfo
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomMember
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomRole
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.rtc.RtcControllerImpl
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomUtils
import com.netease.yunxin.kit.roomkit.impl.utils.RtcStatsHelper
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.minutes

internal class RoomContextImpl(
    private val agentUser: String,
    val authorizationProvider: AuthorizationProvider,
    val params: NEJoinRoomParams,
    private val options: NEJoinRoomOptions,
    private val serverConfig: NEServerConfig,
    private var templateResult: RoomTemplateResult,
    private var firstSnapshotResult: RoomSnapshotResult? = null,
    private var joinResult: JoinRoomResult,
    private val onCloseCallback: () -> Unit
) : NERoomContext, CoroutineRunner() {

  companion object {
    private const val INITIAL = "initial"
    private const val LOGIN = "login"
    private const val NETWORK_ERROR = "network_error"
    private const val SEQUENCE_DISCONTINUE = "sequence_discontinue"
    private const val TAG = "RoomContext"
    private const val TRIGGER_BY_IM_LOGIN = -2
    private const val TRIGGER_BY_NETWORK_ERROR = -1
  }

  var closed = false
  private val sipCid = ""

  private val isRoomConnectedDelegate =
      object :
          ObservableState(
              this, this::onRoomConnectionStateChanged, this::connectOrDisconnectRtcChannel
          ) {}
  /**
   * Reports satisfied only while the room is connected; RTC below in turn depends on IM, giving
   * the order room, IM, RTC.
   */
  private val isIMConnectedDelegate =
      object :
          ObservableState(
              this, this::onIMConnectionStateChanged, this::connectOrDisconnectRtcChannel
          ) {
        override fun isSatisfied() = isRoomConnected
      }
  private val isRtcConnectedDelegate =
      object :
          ObservableState(
              this, this::onRtcConnectionStateChanged, this::connectOrDisconnectRtcChannel
          ) {
        override fun isSatisfied() = isIMConnected
      }
  var isRoomConnected by isRoomConnectedDelegate
  var isIMConnected by isIMConnectedDelegate

  var isRtcConnected by isRtcConnectedDelegate

  var isChangingObserver = false
  val isAgentMode = authorizationProvider is AgentAuthorizationProvider

  /**
   * SupervisorJob keeps one failed child, such as a snapshot fetch, from cancelling the others.
   */
  private val lifeCycleScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

  private var maxPendingEventsSize = 0
  private var maxReplayEventsSize = 0
  private var totalEventCounts = 0
  private var successfulPendingCounts = 0
  private var successfulReplayCounts = 0
  private var discontinueEventCounts = 0

  private val fetchSnapshotCounts = HashMap<String, Int>()

  private val roomStartTime = SystemClock.elapsedRealtime()
  private var roomEndEvent: IntervalEvent? = null

  private var rtcStatsHelper: RtcStatsHelper? = null

  private lateinit var roomApiReporter: InRoomReporter

  var screenShareUserUuid: String? = null

  val roomRepository by lazy { RoomRepository(this) }

  private val eventsDispatcherFactory by lazy { EventsDispatcherFactory(this) }

  var roomName = params.roomName
  val roomUuid = params.roomUuid
  val password = params.password
  var roomExt = params.roomExt
  lateinit var localUserUuid: String

  private val destroyables = ArrayList<IDestroyable>()

  var curSequence = 0
  var latestSequence = 0

  private val chatControllerDelegate = lazy { NERoomChatControllerImpl(this) }
  private val whiteboardControllerDelegate = lazy { WhiteboardControllerImpl(this) }
  private val rtcControllerDelegate = lazy { RtcControllerImpl(this) }
  private val liveControllerDelegate = lazy { LiveControllerImpl(this) }
  private val seatControllerDelegate = lazy { SeatControllerImpl(this) }

  val chatController by chatControllerDelegate
  val whiteboardController by whiteboardControllerDelegate
  val rtcController by rtcControllerDelegate
  val liveController by liveControllerDelegate
  val seatController by seatControllerDelegate

  private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

  val isFetchingSnapshot = AtomicBoolean(false)

  private var lastFetchSnapshotTime = 0L

  private var checkPendingEventsJob: Job? = null

  private val pendingEvents = SparseArray<RoomEvent>()
  private var networkEventIndex = 0

  private val networkStateListener = NetworkStateListener(this)

  private fun addMembers(members: List<RoomMemberImpl>, notify: Boolean = true) {
    // An empty list changes nothing and notifies no one.
    if (members.isEmpty()) {
      return
    }
    RoomLog.i(TAG, "add members: ${members.joinToString { it.userName }}")
    members.forEach { member ->
      member.addPropertyChangeListener(memberPropertyChangeListener)
      // Replaces any member with the same userUuid, and returns the replaced one.
      val existingMember = roomData.uid2members.put(member.userUuid, member)
      member.rtcUid?.let { roomData.rtcId2members[it] = member }
      if (member.isSharingScreen) {
        screenShareUserUuid = member.uuid
      } else if (screenShareUserUuid == member.uuid) {
        screenShareUserUuid = null
        notifyListeners(screenShareStoppedListener(member))
      }
      if (existingMember != null) {
        // When the rtcUid changed, the stale rtcUid entry is removed and the replaced object takes
        // the new screen, audio and video flags.
        if (existingMember.rtcUid != member.rtcUid) {
          roomData.rtcId2members.remove(existingMember.rtcUid)
          existingMember.isSharingScreen = member.isSharingScreen
          existingMember.isAudioOn = member.isAudioOn
          existingMember.isVideoOn = member.isVideoOn
        }
      }
      // Keeps the client-side RTC state when the rtcUid is unchanged; otherwise consumes the
      // pending entry for this rtcUid, so it is applied only once.
      member.isInRtcChannelOnClientSide =
          if (existingMember != null && existingMember.rtcUid == member.rtcUid) {
            existingMember.isInRtcChannelOnClientSide
          } else {
            roomData.pendingJoinedRtcIds.remove(member.rtcUid.toString())
          }
    }
    roomData.updateWhiteboardSharingMember()

    if (notify) {
      notifyListenersDelay(memberAddedListener(members))
    }
  }

  private fun changeMyObserverRole(role: String, callback: NECallback<Unit>) {
    RoomLog.api(TAG, "changeMyRole role = $role")
    val apiEvent = ApiEvent("changeMyObserverRole")
    launch(ApiEventCallback(roomApiReporter, apiEvent, callback)) {
      val joinParams = params.copy(role = role)
      // The fixed role name goes through joinRoomAsObserver and the flag is set for the length of
      // that request; any other name performs a regular join.
      if (TextUtils.equals(role, "2E57BC78A5854B26AD3C")) {
        isChangingObserver = true
        val joinAsObserverResult = roomRepository.joinRoomAsObserver(joinParams, options)
        RoomLog.i(
            TAG, "changeMyRole joinRoomAsObserver code = ${joinAsObserverResult.code} msg = ${joinAsObserverResult.msg}")
        isChangingObserver = false
        if (joinAsObserverResult.code == 0) {
          roomData.localMember.role = findRoleByName(role)
          chatController.updateChatroomTags(RoomUtils.getChatroomTags(role), RoomUtils.getChatroomNotifyTags(), null)
          // Only a member already in the RTC channel leaves it and triggers the role-change
          // notice.
          if (localMember.isInRtcChannel) {
            rtcController.leaveLocalRtcChannel()
            notifyListenersDelay(observerRoleChangeListener(this@RoomContextImpl))
          }
        }
        return@launch NEResult<Unit>(
            joinAsObserverResult.code, joinAsObserverResult.requestId, joinAsObserverResult.msg)
      } else {
        val joinResult = roomRepository.joinRoom(joinParams, options)
        RoomLog.i(
            TAG, "changeMyRole joinRoom code = ${joinResult.code} msg = ${joinResult.msg}")
        if (joinResult.code == 0) {
          // A successful join must carry data; the new result replaces the one used for reporting.
          this@RoomContextImpl.joinResult = joinResult.data!!
          roomData.localMember.role = findRoleByName(role)
          chatController.updateChatroomTags(RoomUtils.getChatroomTags(role), RoomUtils.getChatroomNotifyTags(), null)
        }
        return@launch NEResult<Unit>(joinResult.code, joinResult.requestId, joinResult.msg)
      }
    }
  }

  /**
   * A null muteInfo still gives a MemberMuteInfo, with every field null.
   */
  private fun covertMuteInfoToMemberMuteInfo(muteInfo: MuteInfo?): MemberMuteInfo {
    return MemberMuteInfo(
        muteInfo?.mute,
        muteInfo?.expireTime,
        muteInfo?.duration,
        muteInfo?.operatorUserUuid,
        muteInfo?.modifyTime,
        muteInfo?.notifyExt
    )
  }

  private fun createMember(member: RoomMember): RoomMemberImpl {
    val userUuid = member.userUuid
    val rtcUid = member.rtcUid
    val userName = member.userName
    val userIcon = member.userIcon
    val role = findRoleByName(member.role)
    val isAudioOn = member.streams.isAudioOn
    val isVideoOn = member.streams.isVideoOn
    val isSubVideoOn = member.streams.isSubVideoOn
    // Missing states count as not in the RTC channel and not in the chatroom.
    val isInRtcChannel = member.properties.states?.isInRtcChannel ?: false
    val isInChatroom = member.properties.states?.isInChatroom ?: false
    val isSharingWhiteboard = isMemberWhiteboardSharing(member.userUuid)
    val properties = member.properties.extraProperties
    val clientType = NEClientType.fromValue(member.clientType.uppercase(Locale.getDefault()))
    val ext = member.ext
    return RoomMemberImpl(
        userUuid,
        rtcUid,
        userName,
        userIcon,
        role,
        isAudioOn,
        isVideoOn,
        isInRtcChannel,
        isInChatroom,
        isSubVideoOn,
        isSharingWhiteboard,
        properties,
        clientType,
        ext
    )
  }

  private fun ensureRoomEndEvent(): IntervalEvent {
    // Built once; roomDuration is fixed at the first call, and later calls return the same event.
    if (roomEndEvent == null) {
      roomEndEvent =
          IntervalEvent("RoomKit_room_end").also {
            it.addCommonParams(joinResult)
            it.addParam("roomDuration", SystemClock.elapsedRealtime() - roomStartTime)
          }
    }
    return roomEndEvent!!
  }

  private fun fetchSeatInfo() {
    RoomLog.i(TAG, "fetch seat info")
    seatController.getSeatInfo(
        object : NECallback2<NESeatInfo>() {
          override fun onSuccess(info: NESeatInfo?) {
            super.onSuccess(info)
            // A null result leaves the seat list unchanged.
            info?.let { sv -> seatController.handleSeatListItemChanged(sv.seatItems) }
          }
        })
  }

  private fun fetchSnapshot(reason: String, seqId: Int? = null) {
    RoomLog.i(TAG, "fetch room snapshot: $reason")
    // Runs on the main-thread scope, after any audio and video sync jobs finish, so a snapshot is
    // never applied while those jobs are still running.
    lifeCycleScope.launch {
      rtcController.waitUntilAudioAndVideoSyncJobsFinished()
      // Only one fetch runs at a time; a call that finds a fetch in progress returns without
      // fetching or queuing.
      if (!isFetchingSnapshot.compareAndSet(false, true)) {
        return@launch
      }
      unscheduleCheckPendingEventsJob()
      // null when the snapshot could not be fetched and applied within one minute
      val fetched =
          withTimeoutOrNull(1.minutes) {
            try {
              // Counts attempts per reason, so a timed-out attempt is still counted.
              fetchSnapshotCounts[reason] = fetchSnapshotCounts.getOrElse(reason) { 0 } + 1
              // The snapshot from joining is used once for the first fetch; every later fetch asks
              // the server.
              val snapshot = firstSnapshotResult ?: roomRepository.getLatestRoomSnapshot().data
              firstSnapshotResult = null
              if (snapshot != null) {
                roomData.applySnapshot(snapshot)
              }
              // Rescheduled even when no snapshot was obtained, so pending events keep being
              // checked.
              scheduleCheckPendingEventsJob(seqId)
              snapshot != null
            } finally {
              // Cleared in finally so that a timeout cancellation does not leave later fetches
              // blocked forever.
              isFetchingSnapshot.set(false)
            }
          }
      // A missing snapshot (false) does not end the room; only the timeout does.
      if (fetched == null) {
        RoomLog.e(TAG, "fetch room snapshot timeout, error too many times")
        shutdown(NERoomEndReason.SYNC_DATA_ERROR)
      }
    }
  }

  fun fetchSnapshotThrottled(reason: String, seqId: Int? = null) {
    val now = SystemClock.elapsedRealtime()
    // Calls inside the 1000 ms window are dropped, not deferred: after a fetch at 5000 ms, a call
    // at 5800 does nothing and one at 6000 fetches.
    if (now - lastFetchSnapshotTime >= 1000) {
      lastFetchSnapshotTime = now
      fetchSnapshot(reason, seqId)
    }
  }

  private fun findRoleByName(name: String): RoomRole {
    // This name yields a new role not taken from the template; any other name must exist in
    // template.roles, or first() throws NoSuchElementException.
    if (TextUtils.equals(name, "2E57BC78A5854B26AD3C"))
        return RoomRole("2E57BC78A5854B26AD3C")
    else return template.roles.first { it.name == name }
  }

}
