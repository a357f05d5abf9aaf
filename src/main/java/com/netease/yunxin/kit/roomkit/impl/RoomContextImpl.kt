/*
 * Holds the state of one joined room and keeps it in step with the server. Construction builds
 * RoomData and the local member from the join result. Startup then applies or fetches a snapshot
 * and starts collecting room events. Chat, whiteboard, RTC, live and seat controllers are created
 * lazily and registered in destroyables. Sequenced events are applied in order through the events
 * dispatcher, and gaps are either buffered in pendingEvents or repaired by refetching a snapshot,
 * with curSequence and latestSequence tracking progress. Public API methods send server requests
 * through launch and report results to callbacks, IM and RTC connection flags are combined into
 * one room connection state, and shutdown is the one teardown path that destroys controllers,
 * cancels lifeCycleScope and notifies onRoomEnded.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.annotation.SuppressLint
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.SparseArray
import com.google.gson.Gson
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.NetworkUtils
import com.netease.yunxin.kit.common.utils.gzipDecompress
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NEBaseController
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.model.NERoomBlacklistMember
import com.netease.yunxin.kit.roomkit.api.model.NERoomConnectType
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NESeatInfo
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.live.LiveControllerImpl
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.LocalRoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.MemberAddToBlacklistEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberExtChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberJoinRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveChatroomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveInfo
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberLeaveRtcChannelEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberMuteInfo
import com.netease.yunxin.kit.roomkit.impl.model.MemberNameChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberRemoveFromBlacklistEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberRoleChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamResetEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.MuteInfo
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResultException
import com.netease.yunxin.kit.roomkit.impl.model.NERoomTemplate
import com.netease.yunxin.kit.roomkit.impl.model.RoomClosedEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomDetail
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomExtUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveChangeMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomMember
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomRemainingSecondsRenewEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomRole
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomStatesHolder
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.SequenceRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.getSimpleName
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.repository.LiveRepository
import com.netease.yunxin.kit.roomkit.impl.repository.NimRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RetrofitRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RoomEventsRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RtcRepository
import com.netease.yunxin.kit.roomkit.impl.repository.SeatRepository
import com.netease.yunxin.kit.roomkit.impl.rtc.RtcControllerImpl
import com.netease.yunxin.kit.roomkit.impl.seat.SeatControllerImpl
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RoomUtils
import com.netease.yunxin.kit.roomkit.impl.utils.RtcStatsHelper
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Throws NEResultException with code -1 when the controller reports it is unsupported; otherwise
 * returns true, so it can sit inside a condition or an expression chain.
 */
internal fun NEBaseController.ensureSupportedOrThrow(): Boolean {
  if (!isSupported()) {
    throw NEResultException(-1, "Feature Unsupported")
  }
  return true
}

/**
 * Runs action only for a supported controller. When unsupported, the callback gets code -1; with a
 * null callback the call is dropped silently and action never runs.
 */
internal fun <T> NEBaseController.ensureSupportedThenRun(
  callback: NECallback<T>?,
  action: () -> Unit
) {
  if (isSupported()) {
    action()
  } else if (callback != null) {
    CallbackExt.onResult(callback, -1, "Feature unsupported")
  }
}

/**
 * Tags an interval event with the room uuid, archive id, RTC channel id and local RTC uid taken
 * from the given join result; both the room-end event and the AV-state event use it.
 */
internal fun IntervalEvent.addCommonParams(joinInfo: JoinRoomResult) {
  addParam("roomUuid", joinInfo.room.roomUuid)
  addParam("roomArchiveId", joinInfo.room.roomArchiveId)
  addParam("channelId", joinInfo.room.rtcCid)
  addParam("rtcUid", joinInfo.member.rtcUid)
}


/**
 * Property initializers and init blocks run in declaration order. The live password is copied
 * before roomData captures the room properties, the local member is built once roomData exists,
 * and startup is launched after the controllers' lazy delegates are declared. Controllers are
 * lazy, so each one exists only after its first access.
 */
class RoomContextImpl(
  /**
   * 代陈述人，如果不为`null`则代表该端为代陈述端
   */
  private val agentUser: String?,
  @JvmField val authorizationProvider: AuthorizationProvider,
  @JvmField val params: NEJoinRoomParams,
  private val options: NEJoinRoomOptions,
  private val serverConfig: NEServerConfig?,
  templateResult: RoomTemplateResult,
  firstSnapshotResult: RoomSnapshotResult?,
  joinResult: JoinRoomResult,
  private val onCloseCallback: () -> Unit
) : CoroutineRunner(), NERoomContext {

  /**
   * Shared reporter for per-room API events, tagged with this room's uuid and archive id. Every
   * ApiEventCallback built here and several controllers receive this same instance.
   */
  private var roomApiReporter: InRoomReporter = InRoomReporter(
    joinResult.room.roomUuid,
    joinResult.room.roomArchiveId
  )

  /**
   * Monotonic time taken at construction; ensureRoomEndEvent subtracts it to get roomDuration in
   * milliseconds, unaffected by wall-clock changes.
   */
  private val roomStartTime: Long = SystemClock.elapsedRealtime()
  /**
   * Overall connection flag, starting true. The callback given to ObservableState calls
   * notifyRoomConnectState, and only updateRoomConnected writes this flag.
   */
  private var isRoomConnected by ObservableState(true) { _, _ ->
    notifyRoomConnectState()
  }
  /**
   * IM and RTC flags both start true, and writing either one recomputes isRoomConnected as their
   * AND. Example: IM false and RTC true makes isRoomConnected false; IM back to true makes it true
   * again.
   */
  private var isIMConnected by ObservableState(true) { _, _ ->
    updateRoomConnectState()
  }
  private var isRtcConnected by ObservableState(true) { _, _ ->
    updateRoomConnectState()
  }

  /**
   * Main-thread scope for snapshot fetches, event collection and the pending-events timer. It is
   * cancelled once in shutdown; a coroutine launched on it after that does not run its body.
   */
  private val lifeCycleScope by lazy {
    CoroutineScope(Dispatchers.Main)
  }

  /**
   * Used for every room server request in this class; created on first use with the room's
   * authorization provider.
   */
  internal val roomRepository by lazy {
    RepositoryCenter.ofRepo(RoomRepository::class.java, authorizationProvider)
  }

  /**
   * Room events from RoomEventsRepository, wrapped by RoomEventsFilteredFlow together with this
   * context. startListeningRoomEvents collects this same flow, and it is also handed to the seat
   * controller.
   */
  private val roomEventsFlow by lazy {
    RoomEventsFilteredFlow(RepositoryCenter.ofRepo(RoomEventsRepository::class.java).getRoomEvents(), this)
  }

  private val imRepository by lazy {
    RoomIMRepositoryProvider()
  }

  internal val isAgentMode = agentUser != null

  private var templateResult: RoomTemplateResult = templateResult

  /**
   * Role template built on first access from templateResult.roles. findRoleByName searches it for
   * every role name except the fixed observer role string.
   */
  private val template by lazy {
    NERoomTemplate(this.templateResult.roles)
  }

  /**
   * Snapshot obtained while joining, if any. The first fetchSnapshot uses it instead of a network
   * request and then clears it, so every later fetch goes to the server.
   */
  private var firstSnapshotResult: RoomSnapshotResult? = firstSnapshotResult

  /**
   * True while a snapshot fetch is running. It makes concurrent fetchSnapshot calls return early
   * and stops scheduleCheckPendingEventsJob from starting a timer meanwhile.
   */
  internal val isFetchingSnapshot = AtomicBoolean(false)
  /**
   * Fetch counts keyed by reason, for example {initial=1, network_error=2}; outputStatistics logs
   * them at shutdown.
   */
  private val fetchSnapshotCounts = hashMapOf<String, Int>()

  /**
   * Replaced when changeMyObserverRole rejoins with a non-observer role. Controllers created
   * earlier keep the JoinRoomResult they were built with, while ensureRoomEndEvent and
   * reportAVStateChanged read the current one.
   */
  private var joinResult: JoinRoomResult = joinResult
  /**
   * These listeners are lazy, and each is given this context; they are created when first
   * registered or first used.
   */
  private val roomInfoPropertyChangeListener by lazy {
    RoomInfoPropertyChangeListener(this)
  }

  private val memberPropertyChangeListener by lazy {
    MemberPropertyChangeListener(this)
  }

  private val authEventListener by lazy {
    RoomAuthEventListener(this)
  }

  private val imEventListener by lazy {
    RoomIMAuthListener(this)
  }

  /**
   * Copies the join response's livePassword into the live property, so the password is already in
   * the properties that roomData takes. When the room has no live property, nothing is set.
   */
  init {
    this.joinResult.room.run {
      properties.live?.password = livePassword
    }
  }

  /**
   * Mutable room state shared with the controllers and the events dispatcher. A missing
   * remainingSeconds becomes -1. A missing eventBuffMillis becomes 0, which turns off buffering of
   * out-of-order events in handleDiscontinueRoomEvent.
   */
  val roomData: RoomData = RoomData(
    this.joinResult.room.roomUuid,
    this.joinResult.room.roomName,
    this.joinResult.room.password,
    this.joinResult.room.rtcCid,
    this.joinResult.room.remainingSeconds ?: -1L,
    this.joinResult.room.eventBuffMillis ?: 0L,
    this.joinResult.room.properties,
    this.joinResult.room.ext
  ).apply {
    // Room-level property changes on roomData are reported to RoomInfoPropertyChangeListener from
    // here on.
    addPropertyChangeListener(roomInfoPropertyChangeListener)
  }

  /**
   * The factory is given addMembers and removeMembers as its callbacks for member additions and
   * removals.
   */
  private val eventsDispatcherFactory by lazy {
    EventsDispatcherFactory(roomData, { addMembers(it) }, { removeMembers(it) })
  }

  /**
   * These public values are read from roomData once, at construction; later snapshot and event
   * updates are written to roomData.
   */
  override var roomName: String = roomData.roomName
  override var roomExt: String? = roomData.roomExt
  override val sipCid: String? = roomData.sip?.sipCid
  override val remainingSeconds: Long = roomData.remainingSeconds
  override val roomUuid: String = roomData.roomUuid
  override val password: String? = roomData.password
  /**
   * RTC start time from the join response, or 0 when the room has no RTC property.
   */
  override val rtcStartTime: Long = this.joinResult.room.properties.rtc?.startTime ?: 0L

  /**
   * Each lazy controller adds itself here when first created. shutdown destroys only the
   * controllers that were actually used and then clears the list.
   */
  private val destroyables = ArrayList<IDestroyable>()

  /**
   * 当前已同步的事件序列
   */
  internal var curSequence = -1

  /**
   * 记录收到的最后的有序事件序列号
   */
  internal var latestSequence = -1

  /**
   * One registry shared with the chat, whiteboard and RTC controllers. shutdown notifies
   * onRoomEnded through it and then clears it, so no registered listener remains afterward.
   */
  private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

  override val localMember: NERoomMember
  internal val localUserUuid: String

  /**
   * Builds the local member from the join response and adds it with notify false, so listeners get
   * no join callback for themselves. findRoleByName throws if the role is not in the template. The
   * client type is upper-cased with Locale.ROOT, so the enum lookup does not depend on the device
   * locale.
   */
  init {
    this.joinResult.member.run {
      localMember = LocalRoomMemberImpl(
        userUuid,
        userName,
        userIcon,
        findRoleByName(role),
        streams.isAudioOn,
        streams.isVideoOn,
        properties.states?.isInRtcChannel ?: false,
        properties.states?.isInChatroom ?: false,
        streams.isSubVideoOn,
        isMemberWhiteboardSharing(userUuid),
        rtcUid,
        rtcKey,
        rtcToken,
        wbAuth,
        properties.extraProperties,
        NEClientType.fromValue(clientType.uppercase(Locale.ROOT)),
        ext
      ).also {
        roomData.localMember = it
        addMembers(listOf(it), false)
      }
    }
    localUserUuid = localMember.uuid
  }

  override val chatController by lazy {
    NERoomChatControllerImpl(
      this.joinResult,
      roomData,
      roomListenerRegistry,
      imRepository,
      RepositoryCenter.ofRepo(NimRepository::class.java, authorizationProvider),
      lifeCycleScope,
      roomApiReporter,
      roomRepository
    ).also {
      destroyables.add(it)
    }
  }

  /**
   * Created on first access with the app key and the optional whiteboard server settings; shutdown
   * destroys it.
   */
  override val whiteboardController by lazy {
    NERoomWhiteboardControllerImpl(
      authorizationProvider.appKey,
      serverConfig?.whiteboardServerConfig,
      this.joinResult,
      roomData,
      roomListenerRegistry,
      roomRepository,
      roomApiReporter
    ).also {
      destroyables.add(it)
    }
  }

  /**
   * Created on first access, and fetchSnapshot calls it, so any snapshot fetch creates it. The
   * connection listener, sync-error shutdown and error handler it receives all point back at this
   * context, which is how RTC connection changes and failures reach setRtcConnected and shutdown.
   * RtcErrorHandler ends the room with END_OF_RTC for all but one error code.
   */
  override val rtcController by lazy {
    RtcControllerImpl(
      agentUser,
      options,
      serverConfig?.rtcServerConfig,
      this.templateResult,
      this.joinResult,
      roomData,
      roomListenerRegistry,
      RtcConnectionListener(this),
      roomRepository,
      RepositoryCenter.ofRepo(RtcRepository::class.java, authorizationProvider),
      RtcSyncErrorShutdown(this),
      RtcErrorHandler(this),
      roomApiReporter
    ).also {
      destroyables.add(it)
    }
  }

  override val liveController by lazy {
    LiveControllerImpl(
      this.joinResult,
      roomData,
      RepositoryCenter.ofRepo(LiveRepository::class.java, authorizationProvider)
    ).also {
      destroyables.add(it)
    }
  }

  /**
   * Gets the same roomEventsFlow that this context collects, plus the seat configuration and
   * chatroom id from the join response.
   */
  override val seatController by lazy {
    SeatControllerImpl(
      roomUuid,
      this.joinResult.room.properties.roomSeat,
      this.joinResult.room.properties.chatroom?.chatroomId,
      lifeCycleScope,
      RepositoryCenter.ofRepo(SeatRepository::class.java, authorizationProvider),
      roomEventsFlow,
      this.roomApiReporter
    ).also {
      destroyables.add(it)
    }
  }

  /**
   * Starts startupAfterDelay with the join snapshot as a coroutine through CoroutineRunner's
   * launch, rather than running it inline in the constructor.
   */
  init {
    startup(this.firstSnapshotResult)
  }

  /**
   * Out-of-order events waiting for the gap before them, keyed by sequence. SparseArray keeps keys
   * sorted ascending, so keyAt(0) in tryHandlePendingEvents is always the lowest pending sequence.
   * Putting an event with a sequence already present replaces the earlier one.
   */
  private val pendingEvents =
    SparseArray<RoomEvent>()

  /**
   * 网络事件计数，首个网络事件为连接时不拉取快照
   */
  private var networkEventIndex = 1

  /**
   * The check compares the value before the increment. Example: connect (index 1, no fetch), then
   * disconnect (2), then connect (3 > 1, fetch). Every later connect refetches the snapshot,
   * throttled to one per second, and also refreshes seat info when seats are supported.
   */
  private val networkStateListener = object : NetworkUtils.NetworkStateListener {
    override fun onConnected(type: NetworkUtils.NetworkType) {
      RoomLog.i("RoomContext", "on network available")
      if (networkEventIndex++ > 1) {
        // TRIGGER_BY_NETWORK_ERROR only becomes the seqId shown in the log reason once the fetch
        // has been applied.
        fetchSnapshotThrottled("network_error", TRIGGER_BY_NETWORK_ERROR)
        if (seatController.isSupported()) {
          fetchSeatInfo()
        }
      }
    }

    // Counting a disconnect means that, even if the very first event is a disconnect, the
    // following connect passes the check and refetches.
    override fun onDisconnected() {
      RoomLog.i("RoomContext", "on network unavailable")
      networkEventIndex++
    }
  }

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
   * Pending room-end report. ensureRoomEndEvent creates it on demand, and reportRoomEnd takes and
   * clears it, so one room end is reported at most once.
   */
  private var roomEndEvent: IntervalEvent? = null

  /**
   * Created by the first addRtcStatsListener; shutdown stops it and drops it.
   */
  private var rtcStatsHelper: RtcStatsHelper? = null

  /**
   * elapsedRealtime of the last throttled fetch. Only fetchSnapshotThrottled reads and writes it,
   * so direct fetchSnapshot calls do not reset the one-second window.
   */
  private var lastFetchSnapshotTime = 0L

  /**
   * At most one pending-events timer is active at a time: scheduling is refused while it is
   * active, and fetchSnapshot cancels it.
   */
  private var checkPendingEventsJob: Job? = null

  /**
   * Uuid of the last member added with screen sharing on. It is cleared when that same member is
   * added again without screen sharing.
   */
  internal var screenShareUserUuid: String? = null

  /**
   * Read on each access, so it follows role changes made by events, snapshots and
   * changeMyObserverRole.
   */
  private val localUserRole: String
    get() = localMember.role.name

  /**
   * Registers members in roomData by userUuid and by rtcUid, replacing any member that has the
   * same userUuid. Each member gets the property listener, screen-share tracking is updated, and
   * the whiteboard sharer is recomputed once for the whole batch. Empty input does nothing. Unless
   * notify is false, listeners get one delayed join callback for the whole list.
   */
  internal fun addMembers(members: List<RoomMemberImpl>, notify: Boolean = true) {
    if (members.isEmpty()) {
      return
    }
    RoomLog.i(TAG, "add members: ${members.joinToString { it.name }}")
    members.forEach { member ->
      member.addPropertyChangeListener(memberPropertyChangeListener)
      // put returns the previous member with this userUuid, or null for a new user.
      val existingMember = roomData.uid2members.put(member.userUuid, member)
      member.rtcUid?.let { roomData.rtcId2members[it] = member }
      // A member re-added without screen sharing, who was the recorded sharer, clears the record.
      // This triggers an immediate, not delayed, screen-share notification.
      if (member.isSharingScreen) {
        screenShareUserUuid = member.uuid
      } else if (screenShareUserUuid == member.uuid) {
        screenShareUserUuid = null
        notifyListeners(ScreenShareStateNotifier(member))
      }
      // When the same user comes back with a different rtcUid, the old rtcUid index entry is
      // dropped and the replaced object is given the new member's screen-share, audio and video
      // flags.
      if (existingMember != null) {
        if (existingMember.rtcUid != member.rtcUid) {
          roomData.rtcId2members.remove(existingMember.rtcUid)
          existingMember.isSharingScreen = member.isSharingScreen
          existingMember.isAudioOn = member.isAudioOn
          existingMember.isVideoOn = member.isVideoOn
        }
      }
      // Client-side RTC presence carries over when the replacement has an unchanged rtcUid.
      // Otherwise it comes from removing that rtcUid, as text, from pendingJoinedRtcIds, so each
      // such entry is consumed once.
      member.isInRtcChannelOnClientSide =
          if (existingMember != null && existingMember.rtcUid == member.rtcUid) {
            existingMember.isInRtcChannelOnClientSide
          } else {
            roomData.pendingJoinedRtcIds.remove(member.rtcUid.toString())
          }
    }
    roomData.updateWhiteboardSharingMember()

    if (notify) {
      notifyListenersDelay(MembersJoinNotifier(members))
    }
  }

  /**
   * Switches the local user into or out of the fixed observer role. Going to the observer role
   * calls joinRoomAsObserver; on code 0 the local role and chatroom tags are updated, and if the
   * user is in the RTC channel it leaves it locally and a delayed leave notification is posted.
   * Any other role rejoins through joinRoom and replaces joinResult on success. Only code,
   * requestId and msg reach the callback.
   */
  private fun changeMyObserverRole(role: String, callback: NECallback<Unit>) {
    RoomLog.api(TAG, "changeMyRole role = $role")
    val apiEvent = ApiEvent("changeMyObserverRole")
    launch(ApiEventCallback(roomApiReporter, apiEvent, callback)) {
      val joinParams = params.copy(role = role)
      if (TextUtils.equals(role, "2E57BC78A5854B26AD3C")) {
        // While this is true, handleSelfLeaveEvent and handleMySelfState do not shut the room
        // down. A self-leave event, or a snapshot without the local user, arriving during the
        // switch therefore does not end the room.
        isChangingObserver = true
        val joinAsObserverResult = roomRepository.joinRoomAsObserver(joinParams, options)
        RoomLog.i(
            TAG, "changeMyRole joinRoomAsObserver code = ${joinAsObserverResult.code} msg = ${joinAsObserverResult.msg}")
        isChangingObserver = false
        // Local changes are made only on code 0; on failure the role stays as it was and the code
        // still reaches the callback.
        if (joinAsObserverResult.code == 0) {
          roomData.localMember.role = findRoleByName(role)
          chatController.updateChatroomTags(RoomUtils.getChatroomTags(role), RoomUtils.getChatroomNotifyTags(), null)
          if (localMember.isInRtcChannel) {
            rtcController.leaveLocalRtcChannel()
            notifyListenersDelay(MemberLeaveRtcNotifier(this@RoomContextImpl))
          }
        }
        return@launch NEResult<Unit>(
            joinAsObserverResult.code, joinAsObserverResult.requestId, joinAsObserverResult.msg)
      } else {
        val joinResult = roomRepository.joinRoom(joinParams, options)
        RoomLog.i(
            TAG, "changeMyRole joinRoom code = ${joinResult.code} msg = ${joinResult.msg}")
        if (joinResult.code == 0) {
          // Code 0 is taken to mean data is present; the !! throws otherwise.
          this@RoomContextImpl.joinResult = joinResult.data!!
          roomData.localMember.role = findRoleByName(role)
          chatController.updateChatroomTags(RoomUtils.getChatroomTags(role), RoomUtils.getChatroomNotifyTags(), null)
        }
        return@launch NEResult<Unit>(joinResult.code, joinResult.requestId, joinResult.msg)
      }
    }
  }

  /**
   * A null MuteInfo gives a MemberMuteInfo with every field null; updateMemberInfo assigns this
   * for any mute kind the snapshot leaves out.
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

  /**
   * Builds a remote member from a server record with the same defaults as the local member:
   * missing states mean not in RTC and not in the chatroom. findRoleByName throws for a role
   * missing from the template. Whiteboard sharing is read from roomData's current sharer.
   */
  private fun createMember(member: RoomMember): RoomMemberImpl {
    val userUuid = member.userUuid
    val rtcUid = member.rtcUid
    val userName = member.userName
    val userIcon = member.userIcon
    val role = findRoleByName(member.role)
    val isAudioOn = member.streams.isAudioOn
    val isVideoOn = member.streams.isVideoOn
    val isSubVideoOn = member.streams.isSubVideoOn
    val isInRtcChannel = member.properties.states?.isInRtcChannel ?: false
    val isInChatroom = member.properties.states?.isInChatroom ?: false
    val isSharingWhiteboard = isMemberWhiteboardSharing(member.userUuid)
    val properties = member.properties.extraProperties
    val clientType = NEClientType.fromValue(member.clientType.uppercase(Locale.ROOT))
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

  /**
   * Creates the room-end report only on the first call, and roomDuration is measured at that
   * moment. For leaveRoom and endRoom it is therefore the time of the user's call, not of the
   * final report.
   */
  private fun ensureRoomEndEvent(): IntervalEvent {
    if (roomEndEvent == null) {
      roomEndEvent =
          IntervalEvent("RoomKit_room_end").also {
            it.addCommonParams(joinResult)
            it.addParam("roomDuration", SystemClock.elapsedRealtime() - roomStartTime)
          }
    }
    return roomEndEvent!!
  }

  /**
   * Asks the seat controller for seat info and feeds the returned index list back into it; a null
   * result changes nothing.
   */
  private fun fetchSeatInfo() {
    RoomLog.i(TAG, "fetch seat info")
    seatController.getSeatInfo(
        object : NECallback2<NESeatInfo?>() {
          override fun onSuccess(info: NESeatInfo?) {
            super.onSuccess(info)
            info?.let { sv -> seatController.handleSeatListItemChanged(sv.seatIndexList) }
          }
        })
  }

  /**
   * Fetches and applies a room snapshot on lifeCycleScope. It first waits for the RTC controller's
   * audio and video sync jobs, and then only one fetch may run at a time. The pending-events timer
   * is cancelled during the fetch and scheduled again once the snapshot is handled. A fetch that
   * does not finish within one minute ends the room with SYNC_DATA_ERROR; a fetch that returns no
   * data applies nothing.
   */
  internal fun fetchSnapshot(reason: String, seqId: Int? = null) {
    RoomLog.i(TAG, "fetch room snapshot: $reason")
    lifeCycleScope.launch {
      rtcController.waitUntilAudioAndVideoSyncJobsFinished()
      // A second trigger while a fetch is running is dropped, not queued, and is not counted.
      if (!isFetchingSnapshot.compareAndSet(false, true)) {
        return@launch
      }
      // Stops the timer so it cannot start another fetch while this one runs.
      unscheduleCheckPendingEventsJob()
      // null when the snapshot could not be fetched and applied within one minute
      val fetched =
          withTimeoutOrNull(1.minutes) {
            try {
              fetchSnapshotCounts[reason] = fetchSnapshotCounts.getOrElse(reason) { 0 } + 1
              // The join snapshot is used once; from here on every fetch asks the server.
              val snapshot = firstSnapshotResult ?: roomRepository.fetchRoomSnapshot(roomUuid).data
              firstSnapshotResult = null
              if (snapshot != null) {
                // updateRoomData still ignores a snapshot whose sequence is below latestSequence.
                updateRoomData(snapshot)
              }
              // Cleared before scheduling, because scheduleCheckPendingEventsJob refuses while the
              // flag is set. The finally block clears it again if the fetch throws or is cancelled
              // by the timeout.
              isFetchingSnapshot.set(false)
              // seqId is used only in this log reason, for example SnapshotFetched(-1) for a
              // network-triggered fetch.
              scheduleCheckPendingEventsJob("SnapshotFetched($seqId)")
              snapshot != null
            } finally {
              isFetchingSnapshot.set(false)
            }
          }
      // Only a timeout gives null. A fetch that returns no data gives false, and the room stays
      // open.
      if (fetched == null) {
        RoomLog.e(TAG, "fetch room snapshot timeout, error too many times")
        shutdown(NERoomEndReason.SYNC_DATA_ERROR)
      }
    }
  }

  /**
   * Allows at most one fetch per second of elapsedRealtime; calls inside the window are dropped,
   * not delayed. Example: after a fetch at 5 000 ms, a call at 5 400 ms is dropped and one at 6
   * 000 ms fetches.
   */
  fun fetchSnapshotThrottled(reason: String, seqId: Int? = null) {
    val now = SystemClock.elapsedRealtime()
    if (now - lastFetchSnapshotTime >= 1000) {
      lastFetchSnapshotTime = now
      fetchSnapshot(reason, seqId)
    }
  }

  /**
   * The fixed observer role string gets a fresh RoomRole without a template lookup. Any other name
   * must match a template role, or first throws NoSuchElementException; with duplicate names the
   * first match wins.
   */
  private fun findRoleByName(name: String): RoomRole {
    if (TextUtils.equals(name, "2E57BC78A5854B26AD3C"))
        return RoomRole("2E57BC78A5854B26AD3C")
    else return template.roles.first { it.name == name }
  }

  /**
   * Used only for snapshots carried inside sequence events. The local user missing from the member
   * list counts as being kicked, and the room ends with KICK_OUT unless the user is an observer or
   * a role switch is in progress.
   */
  private fun handleMySelfState(result: RoomSnapshotResult) {
    val isKicked = result.snapshot.members.all { it.userUuid != localUserUuid }
    if (isKicked) {
      if (!isSelfObserver() && !isChangingObserver) {
        shutdown(NERoomEndReason.KICK_OUT)
      }
    }
  }

  /**
   * Maps the server's close reason string to an end reason; any unrecognized string becomes
   * UNKNOWN.
   */
  private fun handleCloseEvent(event: RoomClosedEvent) {
    val reason =
      when (event.detail.reason) {
        "CLOSE_BY_MEMBER" -> NERoomEndReason.CLOSE_BY_MEMBER
        "CLOSE_BY_BACKEND" -> NERoomEndReason.CLOSE_BY_BACKEND
        "END_OF_LIFE" -> NERoomEndReason.END_OF_LIFE
        "ALL_MEMBERS_OUT" -> NERoomEndReason.ALL_MEMBERS_OUT
        else -> NERoomEndReason.UNKNOWN
      }
    shutdown(reason)
  }

  /**
   * Called for an event whose sequence is more than one ahead of curSequence. Buffering example:
   * with cur 4, event 6 is stored and latestSequence becomes 6; when 5 arrives it is applied and 6
   * is replayed from the buffer. Without buffering, only an event newer than latestSequence
   * triggers a refetch, so receiving 6 and then 6 again fetches once.
   */
  private fun handleDiscontinueRoomEvent(event: SequenceRoomEvent) {
    RoomLog.w("RoomContext", "Handle discontinue event: cur=$curSequence, latest=$latestSequence")
    discontinueEventCounts++
    // Buffer out-of-order events when buffering is enabled, otherwise refetch the snapshot
    if (roomData.eventBuffMillis > 0L) {
      // latestSequence only grows here, so an older buffered event does not lower it.
      latestSequence = event.sequence.coerceAtLeast(latestSequence)
      pendingEvents.put(event.sequence, event)
      maxPendingEventsSize = maxPendingEventsSize.coerceAtLeast(pendingEvents.size())
      RoomLog.w(
        "RoomContext",
        "Add pending events: event=${event.getSimpleName()}-${event.sequence}, size=${pendingEvents.size()}, fetching=${isFetchingSnapshot.get()}"
      )
      scheduleCheckPendingEventsJob("PendingEventAdded")
    } else if (event.sequence > latestSequence) {
      latestSequence = event.sequence
      fetchSnapshot("sequence_discontinue")
    }
  }

  /**
   * Registered in startupAfterDelay and removed in shutdown, like the auth and network listeners
   * below.
   */
  internal fun handleImEvents(enable: Boolean) {
    if (enable) {
      imRepository.addAuthListener(imEventListener)
    } else {
      imRepository.removeAuthListener(imEventListener)
    }
  }

  /**
   * The auth listener is attached to the global NEAuthService from NERoomKit.instance, not to a
   * per-room object.
   */
  internal fun handleAuthEvents(enable: Boolean) {
    val service = NERoomKit.instance.getService(NEAuthService::class.java)
    if (enable) {
      service.addAuthListener(authEventListener)
    } else {
      service.removeAuthListener(authEventListener)
    }
  }

  internal fun handleLocalMemberPermissions(member: NERoomMember) {
    rtcController.onMemberRoleChanged(member)
  }

  @SuppressLint("MissingPermission")
  internal fun handleNetworkStatusEvents(enable: Boolean) {
    if (enable) {
      NetworkUtils.registerNetworkStatusChangedListener(networkStateListener)
    } else {
      NetworkUtils.unregisterNetworkStatusChangedListener(networkStateListener)
    }
  }

  /**
   * Turns audio, video and screen sharing off and clears their operator records. An event for a
   * member the dispatcher cannot find is ignored.
   */
  private fun handleMemberStreamResetEvent(dispatcher: EventsDispatcher, event: MemberStreamResetEvent) {
    val member = event.detail.member
    val memberStatesEditor = dispatcher.getMemberStatesEditor(member.userUuid, member.rtcUid) ?: return
    memberStatesEditor.audioStateOperatorRecord.clear()
    memberStatesEditor.isAudioOn = false
    memberStatesEditor.videoStateOperatorRecord.clear()
    memberStatesEditor.isVideoOn = false
    memberStatesEditor.screenShareStateOperatorRecord.clear()
    memberStatesEditor.isSharingScreen = false
  }

  /**
   * Only the stream kinds present in the event change, and each changed flag is stored with the
   * operator's uuid. Example: an event with only audio set leaves video and screen sharing as they
   * were.
   */
  private fun handleMemberStreamUpdateEvent(
    dispatcher: EventsDispatcher,
    event: MemberStreamUpdateEvent
  ) {
    val member = event.detail.member
    val memberStatesEditor = dispatcher.getMemberStatesEditor(member.userUuid, member.rtcUid) ?: return
    val operatorUuid = event.detail.operator.userUuid
    val info = event.detail.streams
    if (info.audio != null) {
      memberStatesEditor.audioStateOperatorRecord.set(info.isAudioOn, operatorUuid)
      memberStatesEditor.isAudioOn = info.isAudioOn
    }
    if (info.video != null) {
      memberStatesEditor.videoStateOperatorRecord.set(info.isVideoOn, operatorUuid)
      memberStatesEditor.isVideoOn = info.isVideoOn
    }
    if (info.subVideo != null) {
      memberStatesEditor.screenShareStateOperatorRecord.set(info.isSubVideoOn, operatorUuid)
      memberStatesEditor.isSharingScreen = info.isSubVideoOn
    }
  }

  /**
   * Deleting one stream kind turns just that flag off and records the operator; stream types other
   * than audio, video and subVideo are ignored.
   */
  private fun handleMemberStreamDeleteEvent(
    dispatcher: EventsDispatcher,
    event: MemberStreamDeleteEvent
  ) {
    val member = event.detail.member
    val memberStatesEditor = dispatcher.getMemberStatesEditor(member.userUuid, member.rtcUid) ?: return
    val operatorUuid = event.detail.operator.userUuid
    when (event.detail.streamType) {
      "audio" -> {
        memberStatesEditor.audioStateOperatorRecord.set(false, operatorUuid)
        memberStatesEditor.isAudioOn = false
      }
      "video" -> {
        memberStatesEditor.videoStateOperatorRecord.set(false, operatorUuid)
        memberStatesEditor.isVideoOn = false
      }
      "subVideo" -> {
        memberStatesEditor.screenShareStateOperatorRecord.set(false, operatorUuid)
        memberStatesEditor.isSharingScreen = false
      }
    }
  }

  /**
   * Acts only when a ban is applied; an unban does nothing here. A null member means a room-wide
   * ban, and the local user is muted locally without a server sync. A ban on the local user mutes
   * and syncs. In both cases updateMemberStreamState then turns the stream off in roomData for the
   * affected members, with oldMember recorded as the operator.
   */
  internal fun handleMediaBanStateChangedEvent(
    isAudio: Boolean,
    banned: Boolean,
    member: NERoomMember?,
    oldMember: NERoomMember?
  ) {
    if (!banned) {
      return
    }
    if (isAudio) {
      if (member == null) {
        if (localMember.isInRtcChannel && localMember.isAudioOn) {
          muteMyAudio(false)
        }
      } else if (member.uuid == localUserUuid && localMember.isInRtcChannel && localMember.isAudioOn) {
        muteMyAudio(true)
      }
    } else {
      if (member == null) {
        if (localMember.isInRtcChannel && localMember.isVideoOn) {
          muteMyVideo(false)
        }
      } else if (member.uuid == localUserUuid && localMember.isInRtcChannel && localMember.isVideoOn) {
        muteMyVideo(true)
      }
    }
    updateMemberStreamState(isAudio, member, oldMember)
  }

  /**
   * Entry point for each collected event. A close event ends the room whatever its sequence, and
   * an event carrying a snapshot replaces state. The next expected sequence (curSequence + 1), or
   * an unsequenced -1, is applied and then buffered events are drained; a gap goes to
   * handleDiscontinueRoomEvent. Example with curSequence 7: 8 is applied, a repeated 8 is then
   * ignored, and 10 is treated as a gap.
   */
  internal fun handleRoomEvents(event: RoomEvent) {
    val isSequenceEvent = event is SequenceRoomEvent
    if (isSequenceEvent) {
      RoomLog.i(
        "RoomContext",
        "Handle sequential room event: cur=$curSequence, event=${event.getSimpleName()}-${(event as SequenceRoomEvent).sequence}"
      )
    }
    when {
      // Close events are handled here without the closed check in handleSingleRoomEvent; shutdown
      // itself ignores repeat calls.
      event is RoomClosedEvent -> {
        handleCloseEvent(event)
      }
      isSequenceEvent && !(event as SequenceRoomEvent).snapshot.isNullOrEmpty() -> {
        // The embedded snapshot is Base64-decoded and passed through gzipDecompress, and Gson then
        // parses the resulting text as a RoomSnapshotResult.
        val jsonString = Base64.decode(event.snapshot, Base64.DEFAULT).gzipDecompress()
        val result = Gson().fromJson(jsonString, RoomSnapshotResult::class.java)
        // The kick check runs before the data is applied, so a missing local user ends the room
        // first.
        handleMySelfState(result)
        updateRoomData(result)
      }
      isSequenceEvent &&
        ((event as SequenceRoomEvent).sequence == curSequence + 1 || event.sequence == -1) -> {
        // Sequence -1 leaves both cursors alone.
        if (event.sequence != -1) {
          updateSequence(event.sequence)
        }
        eventsDispatcherFactory.beginSequential { dispatcher ->
          handleSingleRoomEvent(dispatcher, event)
        }
        // Applying one in-order event may close the gap in front of buffered ones.
        tryHandlePendingEvents()
      }
      isSequenceEvent && (event as SequenceRoomEvent).sequence > curSequence + 1 -> {
        handleDiscontinueRoomEvent(event)
      }
      else -> {
        // ignore
      }
    }
  }

  /**
   * Applies only the parts present in the update. Extra properties are merged, not replaced, and
   * whiteboard sharing, live state, room bans and recording each change only when included. Ban
   * updates pass true as the second argument here, while updateRoomInfo passes false.
   */
  private fun handleRoomPropertyUpdateEvent(holder: RoomStatesHolder, event: RoomPropertyUpdateEvent) {
    val properties = event.detail.properties
    properties.extraProperties?.let {
      holder.propertyHolder.putAll(it)
    }
    properties.wbSharingUuid?.let {
      holder.updateWhiteboardSharingInfo(it.value, event.operatorUuid)
      holder.updateWhiteboardSharingMember()
    }
    properties.live?.let {
      holder.liveState = it
    }
    properties.mute?.let {
      holder.updateRoomBanState(it, true)
    }
    if (properties.record != null) {
      holder.updateRecordId(properties.record!!.recordId, event.operatorUuid)
    }
  }

  /**
   * Known keys also reset their dedicated state. Every deleted key, known or not, is then removed
   * from the property holder.
   */
  private fun handleRoomPropertyDeleteEvent(
    holder: RoomStatesHolder,
    event: RoomPropertyDeleteEvent
  ) {
    when (event.detail.key) {
      "wbSharingUuid" -> {
        holder.updateWhiteboardSharingInfo(null, event.operatorUuid)
        holder.updateWhiteboardSharingMember()
      }
      "live" -> holder.liveState = null
      "record" -> {
        holder.updateRecordId(null, event.operatorUuid)
      }
    }
    holder.propertyHolder.remove(event.detail.key)
  }

  /**
   * Merges extra properties for the member and updates each mute kind (chat, audio, video) only
   * when it is marked modified. The mute block's shared notifyExt is copied onto each changed kind
   * before conversion. An unknown member is ignored.
   */
  private fun handleMemberPropertyUpdateEvent(
    dispatcher: EventsDispatcher,
    event: MemberPropertyUpdateEvent
  ) {
    val detail = event.detail
    val memberInfo = detail.operated
    val memberStatesEditor =
      dispatcher.getMemberStatesEditor(memberInfo.userUuid, memberInfo.rtcUid) ?: return
    if (event.detail.properties.extraProperties != null) {
      memberStatesEditor.propertyHolder.putAll(event.detail.properties.extraProperties!!)
    }

    val notifyExt = event.detail.properties.mute?.notifyExt

    if (event.detail.properties.mute?.chat?.modified == true) {
      val chat = event.detail.properties.mute!!.chat!!
      chat.notifyExt = notifyExt
      memberStatesEditor.chatMute = covertMuteInfoToMemberMuteInfo(chat)
    }

    if (event.detail.properties.mute?.audio?.modified == true) {
      val audio = event.detail.properties.mute!!.audio!!
      audio.notifyExt = notifyExt
      memberStatesEditor.audioMute = covertMuteInfoToMemberMuteInfo(audio)
    }

    if (event.detail.properties.mute?.video?.modified == true) {
      val video = event.detail.properties.mute!!.video!!
      video.notifyExt = notifyExt
      memberStatesEditor.videoMute = covertMuteInfoToMemberMuteInfo(video)
    }
  }

  /**
   * Removes one property key from the member; an unknown member is ignored.
   */
  private fun handleMemberPropertyDeleteEvent(
    dispatcher: EventsDispatcher,
    event: MemberPropertyDeleteEvent
  ) {
    val operated = event.detail.operated
    val memberStatesEditor =
      dispatcher.getMemberStatesEditor(operated.userUuid, operated.rtcUid) ?: return
    memberStatesEditor.propertyHolder.remove(event.detail.key)
  }

  private fun handleRoomNameUpdateEvent(holder: RoomStatesHolder, event: RoomNameUpdateEvent) {
    holder.updateRoomName(event.detail.roomName)
  }

  private fun handleRoomExtUpdateEvent(holder: RoomStatesHolder, event: RoomExtUpdateEvent) {
    holder.updateRoomExt(event.detail.ext)
  }

  /**
   * Blacklist events with an empty userUuid are dropped. Others become a delayed listener
   * notification, and no member data changes here.
   */
  private fun handleMemberRemoveFromBlacklistEvent(memberRemoveFromBlacklistEvent: MemberRemoveFromBlacklistEvent) {
    val userUuid = memberRemoveFromBlacklistEvent.detail.userUuid
    if (TextUtils.isEmpty(userUuid)) {
      return
    }
    notifyListenersDelay(MemberRemoveFromBlacklistNotifier(memberRemoveFromBlacklistEvent, this))
  }

  private fun handleMemberAddToBlacklistEvent(memberAddToBlacklistEvent: MemberAddToBlacklistEvent) {
    val userUuid = memberAddToBlacklistEvent.detail.userUuid
    if (TextUtils.isEmpty(userUuid)) {
      return
    }
    notifyListenersDelay(MemberAddToBlacklistNotifier(memberAddToBlacklistEvent, this))
  }

  /**
   * Called once from shutdown to log fetch counts per reason together with the event-ordering
   * counters.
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

  private fun muteMyAudio(syncToRemote: Boolean) {
    // No callback is given, so the result of the call is not reported. A member ban is synced to
    // the server; a whole-room ban only mutes locally.
    rtcController.invokeMuteMyAudioInner(
      enableMediaPub = false,
      needSyncToRemote = syncToRemote,
      callback = null
    )
  }

  private fun muteMyVideo(syncToRemote: Boolean) {
    rtcController.invokeMuteMyVideoInner(needSyncToRemote = syncToRemote, callback = null)
  }

  /**
   * True when the local member's role name is the fixed observer role string.
   */
  internal fun isSelfObserver(): Boolean {
    return TextUtils.equals(localUserRole, "2E57BC78A5854B26AD3C")
  }

  /**
   * Calls every registered listener right away, in the current call.
   */
  private fun notifyListeners(action: (NERoomListener) -> Unit) {
    roomListenerRegistry.notifyListeners(action)
  }

  /**
   * Hands the listener calls to postLaunch instead of running them in the current call; member
   * join, leave and blacklist notifications go this way.
   */
  internal fun notifyListenersDelay(action: (NERoomListener) -> Unit) {
    postLaunch {
      notifyListeners(action)
    }
  }

  private inline fun <reified T : RetrofitRepository<*>> ofRepo(): T {
    return RepositoryCenter.ofRepo(T::class.java, authorizationProvider)
  }

  /**
   * Every listener gets Reconnect when the room is connected and Disconnect otherwise.
   */
  private fun notifyRoomConnectState() {
    roomListenerRegistry.notifyListeners {
      RoomLog.i("RoomContext", "notifyRoomConnectState,isRoomConnected:$isRoomConnected")
      if (isRoomConnected) {
        it.onRoomConnectStateChanged(NERoomConnectType.Reconnect)
      } else {
        it.onRoomConnectStateChanged(NERoomConnectType.Disconnect)
      }
    }
  }

  /**
   * Clears each member's screen-share flag and removes the member from both indexes, then posts
   * one delayed leave callback for the whole list. Empty input does nothing.
   */
  internal fun removeMembers(oldMembers: List<RoomMemberImpl>) {
    if (oldMembers.isEmpty()) return
    RoomLog.i("RoomContext", "remove members: ${oldMembers.joinToString { it.userUuid }}")
    oldMembers.forEach { oldMember ->
      oldMember.isSharingScreen = false
      roomData.uid2members.remove(oldMember.userUuid)
      if (oldMember.rtcUid != null) {
        roomData.rtcId2members.remove(oldMember.rtcUid)
      }
    }
    notifyListenersDelay { it.onMemberLeaveRoom(oldMembers) }
  }

  /**
   * Uses the same counters as fetchSnapshot; a reason seen for the first time starts at 0.
   */
  internal fun incrementFetchCount(reason: String) {
    fetchSnapshotCounts[reason] = (fetchSnapshotCounts[reason] ?: 0) + 1
  }

  internal fun isMemberWhiteboardSharing(userUuid: String) =
    roomData.whiteboardSharingUuid == userUuid

  /**
   * Applies a batch of events through one replay dispatcher. triggerAt becomes dispatcher.ts,
   * which handleRoomRemainingSecondsRenewEvent uses to deduct elapsed time. Afterward the cursor
   * moves to the last sequence event's number, so the list must hold at least one
   * SequenceRoomEvent or last throws. Empty input does nothing.
   */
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
    eventsDispatcherFactory.beginReplay { dispatcher ->
      dispatcher.ts = triggerAt
      events.forEach { event ->
        handleSingleRoomEvent(dispatcher, event)
      }
    }
    updateSequence((events.last { it is SequenceRoomEvent } as SequenceRoomEvent).sequence)
    RoomLog.i(
      "RoomContext",
      "Finish replay room events: curSeq=$curSequence, " +
        "latestSeq=$latestSequence, elapsed=" +
        "${SystemClock.elapsedRealtime() - startTime}ms"
    )
  }

  /**
   * Applies one event through the given dispatcher unless the room is closed. Room-level changes
   * go through the room states editor and member changes through member editors; a member the
   * dispatcher cannot find is skipped. Unknown sequence event types are only logged.
   */
  internal fun handleSingleRoomEvent(dispatcher: EventsDispatcher, event: RoomEvent) {
    if (closed) {
      RoomLog.w("RoomContext", "ignore room event due to closed: $event")
      return
    }
    // Counted only for events that pass the closed check; outputStatistics logs the total.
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
          // New members are built from the server records and handed to the dispatcher.
          dispatcher.addMembers(event.detail.members.map { createMember(it) })
        }
        is MemberLeaveRoomEvent -> {
          // If the local user is among the leavers, the whole event is handled as a self-leave and
          // returns. Other members in the same event are therefore not removed by it.
          val selfLeaving =
            event.detail.members.find { it.userUuid == localUserUuid }
          if (selfLeaving != null) {
            handleSelfLeaveEvent(selfLeaving, event.detail.operator.userUuid)
            return
          }
          dispatcher.removeMembers(
            event.detail.members.map { it.userUuid to it.rtcUid }
          )
        }
        is MemberJoinChatroomEvent -> {
          event.detail.members.forEach {
            dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
              ?.let { editor -> editor.isInChatroom = true }
          }
        }
        is MemberLeaveChatroomEvent -> {
          event.detail.members.forEach {
            dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
              ?.let { editor -> editor.isInChatroom = false }
          }
        }
        is MemberJoinRtcChannelEvent -> {
          // Sets server-side RTC presence only; client-side presence is kept separately in
          // addMembers.
          event.detail.members.forEach {
            dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
              ?.let { editor -> editor.isInRtcChannelOnServerSide = true }
          }
        }
        is MemberLeaveRtcChannelEvent -> {
          event.detail.members.forEach {
            dispatcher.getMemberStatesEditor(it.userUuid, it.rtcUid)
              ?.let { editor -> editor.isInRtcChannelOnServerSide = false }
          }
        }
        is MemberStreamUpdateEvent -> handleMemberStreamUpdateEvent(dispatcher, event)
        is MemberStreamDeleteEvent -> handleMemberStreamDeleteEvent(dispatcher, event)
        is MemberStreamResetEvent -> handleMemberStreamResetEvent(dispatcher, event)
        is MemberRoleChangeEvent -> {
          // With a safe-call assignment the right-hand side runs only when the member is found, so
          // an unknown member cannot make findRoleByName throw.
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
          // The new ext is taken from the member object carried in the event.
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
        else -> RoomLog.i(TAG, "unhandled sequence event: $event")
      }
    }
  }

  /**
   * Sets roomData.remainingSeconds from a renew event. When both the dispatcher time and the event
   * time exist, the whole seconds between them are deducted; otherwise the value is taken as is. A
   * missing value gives -1.
   */
  private fun handleRoomRemainingSecondsRenewEvent(
    dispatcher: EventsDispatcher,
    event: RoomRemainingSecondsRenewEvent
  ) {
    if (dispatcher.ts != null && event.timestamp != null) {
      // 扣除事件产生到分发之间已流逝的秒数
      val elapsedSeconds = (dispatcher.ts!! - event.timestamp) / 1000
      // Example: dispatcher.ts 10 500 and event timestamp 7 000 differ by 3 500 ms, which is 3
      // whole seconds, so a renewal of 600 stores 597.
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
    // Ends the room for a leave of the local user, unless a role switch is in progress or the
    // leave names another device. A leave with no device id counts as this device. SELF_KICK maps
    // to KICK_BY_SELF. An operator other than the local user, including none, maps to KICK_OUT;
    // otherwise the reason is LEAVE_BY_SELF.
    if (selfLeaving.userUuid != localUserUuid) {
      return
    }
    RoomLog.w(
      "RoomContext",
      "self leave reason: ${selfLeaving.reason}, isSelfObserver = " +
        "${isSelfObserver()}"
    )
    if (isChangingObserver) {
      return
    }
    val reason = selfLeaving.reason
    if (reason?.deviceId != null && reason.deviceId != DeviceId.value) {
      // 其他设备的离开事件，忽略
      return
    }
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

  /**
   * Reports and clears the pending room-end event with the given reason and code; when no event is
   * pending, nothing is reported.
   */
  private fun reportRoomEnd(reason: NERoomEndReason, code: Int = 0) {
    val event = roomEndEvent
    roomEndEvent = null
    event?.let {
      it.setResult(code)
      it.addParam("reason", reason.getCamelCaseName())
      RoomReporter.reportEvent(it)
    }
  }

  /**
   * Sends a one-off AV state event tagged with the current join result; the on value is passed as
   * the mute parameter.
   */
  internal fun reportAVStateChanged(type: String, on: Boolean) {
    val event = IntervalEvent("RoomKit_av_state_changed").apply {
      addCommonParams(joinResult)
      addParam("type", type)
      addParam("mute", on)
    }
    RoomReporter.reportEvent(event)
  }

  /**
   * Ends the room locally, and only the first call does anything. Order: mark closed, open a
   * cleanup step, log statistics, run onCloseCallback, stop RTC stats, unregister auth, IM and
   * network listeners, destroy the controllers that were used, cancel lifeCycleScope, then report
   * and notify. reportEvent false lets leaveRoom and endRoom report later with the server's result
   * code.
   */
  internal fun shutdown(
    reason: NERoomEndReason,
    reportEvent: Boolean = true,
  ) {
    if (closed) {
      return
    }
    // Set first, so a re-entry from listeners or controllers during teardown returns at once, and
    // handleSingleRoomEvent ignores later events.
    closed = true
    RoomLog.i("RoomContext", "close room: reason=$reason")

    // The cleanup step opened here is marked with result 0 once controllers are destroyed and the
    // scope is cancelled.
    ensureRoomEndEvent().beginStep("cleanup")

    outputStatistics()

    // Runs before the controllers are destroyed.
    onCloseCallback.invoke()

    rtcStatsHelper?.stopListeningRtcStatsEvent()
    rtcStatsHelper = null

    handleAuthEvents(false)
    handleImEvents(false)
    handleNetworkStatusEvents(false)

    // clean
    destroyables.forEach { it.destroy() }
    destroyables.clear()

    // Cancellation is cooperative, so even when shutdown runs inside a lifeCycleScope coroutine,
    // such as the snapshot timeout, the rest of this non-suspending function still runs.
    lifeCycleScope.cancel()

    ensureRoomEndEvent().currentStep()?.setResult(0)

    if (reportEvent) {
      reportRoomEnd(reason)
    }
    // Listeners hear onRoomEnded synchronously, before the registry is cleared.
    roomListenerRegistry.notifyListeners { it.onRoomEnded(reason) }
    roomListenerRegistry.clear()
  }

  // 监听并处理房间事件
  internal fun startListeningRoomEvents() {
    // Collects on the main dispatcher until shutdown cancels lifeCycleScope, passing events to
    // handleRoomEvents one at a time, in emission order.
    lifeCycleScope.launch {
      val roomEvent = roomEventsFlow
      roomEvent.collect(this@RoomContextImpl::handleRoomEvents)
    }
  }

  /**
   * Uses CoroutineRunner's launch, not lifeCycleScope.
   */
  private fun startup(joinData: RoomSnapshotResult?) {
    launch {
      startupAfterDelay(joinData)
    }
  }

  /**
   * Drains pendingEvents from the lowest sequence: entries below the expected sequence are
   * dropped, the contiguous run is collected, and the first gap stops the walk. Example: with
   * curSequence 4 and pending {3, 5, 6, 8}, 3 is dropped and 5 and 6 are replayed, so curSequence
   * becomes 6; 8 stays and the timer is scheduled again. When nothing is left, the timer is
   * cancelled.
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
      if (sequence < expectSequence) {
        pendingEvents.remove(sequence)
      } else if (sequence == expectSequence) {
        pendingEvents.remove(sequence)
        toBeReplayEvents.add(event)
        expectSequence++
      } else {
        break
      }
    }
    val pendingEventsSize = pendingEvents.size()
    if (pendingEventsSize > 0) {
      scheduleCheckPendingEventsJob("PendingEventsNotEmpty($pendingEventsSize)")
    } else {
      unscheduleCheckPendingEventsJob()
      successfulPendingCounts++
    }
    if (toBeReplayEvents.isNotEmpty()) {
      maxReplayEventsSize = maxOf(maxReplayEventsSize, toBeReplayEvents.size)
      successfulReplayCounts++
      replayRoomEvents(toBeReplayEvents)
    }
  }

  /**
   * Arms a single timer of eventBuffMillis. If events are still pending when it fires, a snapshot
   * is fetched; otherwise the wait counts as a success. Events reach pendingEvents only when
   * eventBuffMillis is positive.
   */
  private fun scheduleCheckPendingEventsJob(reason: String) {
    // 正在拉取快照或者已经调度了下一次检查时不再调度
    val canSchedule = !isFetchingSnapshot.get() &&
        (checkPendingEventsJob?.isActive != true)
    RoomLog.w("RoomContext", "Schedule check pending events: reason=$reason, canSchedule=$canSchedule")
    if (canSchedule) {
      checkPendingEventsJob = lifeCycleScope.launch {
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

  /**
   * Overwrites a member in place from a snapshot record with the same rtcUid. Unlike events, extra
   * properties are reset rather than merged, and a mute kind missing from the snapshot gets
   * all-null mute info.
   */
  private fun updateMemberInfo(member: RoomMemberImpl, newValue: RoomMember) {
    member.apply {
      name = newValue.userName
      avatar = newValue.userIcon
      role = findRoleByName(newValue.role)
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
    // Applies to each member whose stream of the chosen kind is on and who is the target, or to
    // every such member when the target is null. For each, it records the requester's uuid (empty
    // when the requester is null) and turns the flag off. Members with the stream already off are
    // left alone.
    roomData.uid2members.forEach { entry ->
      val uuid = entry.key
      val member = entry.value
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

  private fun updateRoomConnected(connected: Boolean) {
    isRoomConnected = connected
  }

  internal fun setIMConnected(connected: Boolean) {
    isIMConnected = connected
  }

  internal fun setRtcConnected(connected: Boolean) {
    isRtcConnected = connected
  }

  /**
   * The room counts as connected only while both IM and RTC are. Example: RTC drops while IM is
   * up, so isRoomConnected becomes false.
   */
  private fun updateRoomConnectState() {
    updateRoomConnected(isIMConnected && isRtcConnected)
  }

  /**
   * Applies a full snapshot. A snapshot older than latestSequence is ignored and one equal to it
   * is applied; for example, latest 12 rejects 10 and accepts 12. Members missing locally or with
   * a changed rtcUid are created and added, and the rest are updated in place. Members absent from
   * the snapshot are removed, except the local user.
   */
  internal fun updateRoomData(snapshot: RoomSnapshotResult, notify: Boolean = true) {
    if (snapshot.sequence < latestSequence) {
      RoomLog.w("RoomContext", "illegal sequence, cur=$curSequence, latest=$latestSequence, actual=${snapshot.sequence}")
      return
    }
    RoomLog.i("RoomContext", "update room data")

    // Moves both cursors up; buffered events at or below the new value are dropped by the next
    // tryHandlePendingEvents.
    updateSequence(snapshot.sequence)

    // 更新房间信息
    updateRoomInfo(snapshot.snapshot.room)

    // 更新用户信息
    val remoteMembers = ArrayList<RoomMemberImpl>()
    val accounts = snapshot.snapshot.members
    accounts.forEach { remoteMember ->
      val cur = roomData.uid2members[remoteMember.userUuid]
      // A changed rtcUid produces a new member object, so addMembers takes its replacement path
      // and re-indexes the RTC uid.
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
    addMembers(remoteMembers, notify)
    // Removed members produce a leave callback even when notify is false; notify suppresses join
    // callbacks only.
    removeMembers(toRemove)
    roomData.updateWhiteboardSharingMember()
    // Runs after every applied snapshot, so the RTC controller gets the local member with its
    // current role.
    handleLocalMemberPermissions(localMember)
  }

  /**
   * Overwrites room-level state from a snapshot: name, ext, remaining seconds (-1 when missing),
   * live state, whiteboard sharer, bans, recording and extra properties, which are reset rather
   * than merged. No operator is known here, so null is passed where events pass one.
   */
  private fun updateRoomInfo(room: RoomDetail) {
    roomData.apply {
      roomName = room.roomName
      roomExt = room.ext
      remainingSeconds = (room.remainingSeconds ?: -1).toLong()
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

  /**
   * Only moves forward, and it sets latestSequence to the same value even when latestSequence was
   * higher. Example: with cur 5 and latest 9, updateSequence(6) leaves both at 6, and
   * updateSequence(4) then changes nothing.
   */
  private fun updateSequence(sequence: Int) {
    if (sequence > curSequence) {
      curSequence = sequence
      latestSequence = sequence
    }
  }

  override fun addRoomListener(listener: NERoomListener) {
    roomListenerRegistry.addListener(listener)
  }

  /**
   * The stats helper is created for the first listener and shared by later ones; a
   * removeRtcStatsListener call before that does nothing.
   */
  override fun addRtcStatsListener(listener: NERoomRtcStatsListener) {
    RoomLog.api("RoomContext", "addRtcStatsListener,listener:$listener")
    if (rtcStatsHelper == null) {
      rtcStatsHelper = RtcStatsHelper(roomData)
    }
    rtcStatsHelper?.addRtcStatsListener(listener)
  }

  /**
   * Sends the request through CoroutineRunner's launch, which passes the repository result to the
   * callback; the callback may be null.
   */
  override fun addToBlacklist(userUuid: String, notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "addToBlacklist userUuid = $userUuid,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.addToBlacklist(roomUuid, userUuid, notifyExt)
    }
  }

  /**
   * Only the audio flag is true, with chat and video passed as null; the chat and video ban
   * methods follow the same pattern with their own flag.
   */
  override fun banRoomAudio(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "banRoomAudio ,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.muteRoom(roomUuid, chat = null, video = null, audio = true, notifyExt = notifyExt)
    }
  }

  override fun banRoomChat(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "banRoomChat notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.muteRoom(roomUuid, chat = true, video = null, audio = null, notifyExt = notifyExt)
    }
  }

  override fun banRoomVideo(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "banRoomVideo ,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.muteRoom(roomUuid, chat = null, video = true, audio = null, notifyExt = notifyExt)
    }
  }

  override fun changeMemberRole(userUuid: String, role: String, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeMemberRole: $userUuid $role")
    val event = ApiEvent("changeMemberRole")
    event.addParam("userUuid", userUuid)
    event.addParam("role", role)
    val newCallback = ApiEventCallback(roomApiReporter
      , event, callback
    )
    // Moving the local user into or out of the observer role takes a separate path
    if (TextUtils.equals(userUuid, localUserUuid)
      && (TextUtils.equals(localUserRole, "2E57BC78A5854B26AD3C")
              || TextUtils.equals(role, "2E57BC78A5854B26AD3C"))
    ) {
      changeMyObserverRole(role, newCallback)
      return
    }
    // Role changes for other members, and for the local user between non-observer roles, go
    // straight to changeMemberInfo.
    launch(newCallback) {
      roomRepository.changeMemberInfo(roomUuid, userUuid, role = role)
    }
  }

  override fun changeMyExt(ext: String?, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeMyExt: $ext")
    val event = ApiEvent("changeMyExt")
    event.addParam("ext", ext)
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      roomRepository.changeMemberInfo(roomUuid, localUserUuid, ext = ext)
    }
  }

  override fun changeMyName(name: String, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeMyName: $name")
    val event = ApiEvent("changeMyName")
    event.addParam("name", name)
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      roomRepository.changeMemberInfo(roomUuid, localUserUuid, name = name)
        .onSuccess(NicknameUpdater(this@RoomContextImpl, name))
    }
  }

  override fun changeRoomExt(roomExt: String?, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeRoomExt roomExt = $roomExt")
    val event = ApiEvent("changeRoomExt")
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      // A null ext is sent as an empty string.
      roomRepository.changeRoomExt(roomUuid, roomExt ?: "")
    }
  }

  override fun changeRoomName(roomName: String?, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeRoomName roomName = $roomName")
    val event = ApiEvent("changeRoomName")
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      // A null name is sent as an empty string.
      roomRepository.changeRoomName(roomUuid, roomName ?: "")
    }
  }

  override fun deleteMemberProperty(
    userUuid: String,
    key: String,
    callback: NECallback<Unit>
  ) {
    RoomLog.api("RoomContext", "deleteMemberProperty: $userUuid $key")
    val event = ApiEvent("deleteMemberProperty")
    event.addParam("userUuid", userUuid)
    event.addParam("key", key)
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      roomRepository.deleteMemberProperty(roomUuid, userUuid, key)
    }
  }

  override fun deleteRoomProperty(
    key: String,
    callback: NECallback<Unit>,
  ) {
    RoomLog.api("RoomContext", "deleteRoomProperty: $key")
    val apiReport = ApiEvent("deleteRoomProperty")
    apiReport.addParam("key", key)
    launch(
      ApiEventCallback(
        roomApiReporter,
        apiReport,
        callback
      )
    ) {
      roomRepository.deleteRoomProperty(
        roomUuid,
        key
      )
    }
  }

  /**
   * Asks the server to end the room. With isForce, the room shuts down locally first without
   * reporting, and after the request the room end is reported with LEAVE_BY_SELF and the server's
   * code. Without isForce, a failure is reported as CLOSE_BY_MEMBER with the failure code while
   * the room stays open. On success the pending report is left for a later shutdown.
   */
  override fun endRoom(
    isForce: Boolean,
    callback: NECallback<Unit>,
  ) {
    RoomLog.api("RoomContext", "end room")
    val apiReport = ApiEvent("endRoom")
    apiReport.addParam("isForce", isForce)
    launch(
      ApiEventCallback(
        roomApiReporter,
        apiReport,
        callback
      )
    ) {
      val report = ensureRoomEndEvent()
      if (isForce) {
        shutdown(NERoomEndReason.LEAVE_BY_SELF, false)
      }
      report.beginStep("server_end")
      val result = roomRepository.endRoom(roomUuid)
      report.currentStep()?.setResult(result)
      if (isForce || !result.isSuccess) {
        reportRoomEnd(
          if (isForce) {
            NERoomEndReason.LEAVE_BY_SELF
          } else {
            NERoomEndReason.CLOSE_BY_MEMBER
          },
          result.code
        )
      }
      result
    }
  }

  /**
   * Converts the server page into public blacklist members, giving an empty list when there is no
   * data; only code and msg are copied from the result.
   */
  override fun getBlacklist(
    pageNum: Int,
    pageSize: Int,
    callback: NECallback<List<NERoomBlacklistMember>>,
  ) {
    RoomLog.api("RoomContext", "getBlackList ,callback = $callback")
    launch(callback) {
      val memberList: ArrayList<NERoomBlacklistMember> = ArrayList()
      val result = roomRepository.getBlacklist(roomUuid, pageNum, pageSize)
      if (result.data?.blacklist != null) {
        for (member in result.data.blacklist) {
          memberList.add(NERoomBlacklistMember(member.userUuid, member.userName))
        }
      }
      NEResult(
        result.code,
        msg = result.msg,
        data = memberList
      )
    }
  }


  override fun getMember(uuid: String): NERoomMember? {
    return roomData.getMember(uuid)
  }



  /**
   * Builds a new list on each read, holding every member except the local user.
   */
  override val remoteMembers: List<NERoomMember>
    get() {
    return roomData.uid2members.values.filter {
      it.userUuid != localUserUuid
    }
  }




  /**
   * Unwraps each stored property to its plain value on each read.
   */
  override val roomProperties: Map<String, String>
    get() {
    return roomData.propertyHolder.value.mapValues { it.value.value }
  }



  fun getScreenSharingUserUuid(): String? {
    return screenShareUserUuid
  }



  override fun handOverMyRole(
    userUuid: String,
    callback: NECallback<Unit>,
  ) {
    RoomLog.api("RoomContext", "handOverMyRole: $userUuid ${localUserRole}")
    val apiReport = ApiEvent("handOverMyRole")
    apiReport.addParam("userUuid", userUuid)
    launch(
      ApiEventCallback(
        roomApiReporter,
        apiReport,
        callback
      )
    ) {
      roomRepository.handOverMyRole(roomUuid, userUuid)
    }
  }


  /**
   * Recording counts as on whenever the record id is present and non-empty.
   */
  override val isCloudRecording: Boolean
    get() {
    return !TextUtils.isEmpty(roomData.cloudRecordId)
  }

  override val isRoomAudioBanned: Boolean
    get() {
    return roomData.roomAudioMute?.mute == true
  }

  override val isRoomChatBanned: Boolean
    get() {
    return roomData.roomChatMute?.mute == true
  }

  override val isRoomLocked: Boolean
    get() {
    return roomData.isLocked
  }

  override val isRoomVideoBanned: Boolean
    get() {
    return roomData.roomVideoMute?.mute == true
  }

  /**
   * Only asks the server. The member disappears locally when the matching leave event or a
   * snapshot arrives.
   */
  override fun kickMemberOut(
    userUuid: String,
    callback: NECallback<Unit>,
  ) {
    RoomLog.api("RoomContext", "kickMemberOut: $userUuid")
    val apiReport = ApiEvent("kickMemberOut")
    launch(
      ApiEventCallback(
        roomApiReporter,
        apiReport,
        callback
      )
    ) {
      roomRepository.deleteMember(roomUuid, userUuid)
    }
  }

  /**
   * Shuts down locally first without reporting, then deletes the membership on the server and
   * reports the room end with the server's code. The request runs through CoroutineRunner's
   * launch, not lifeCycleScope, so the scope cancel in shutdown does not stop it.
   */
  override fun leaveRoom(callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "leave room")
    val apiReport = ApiEvent("leaveRoom")
    launch(
      ApiEventCallback(
        roomApiReporter,
        apiReport,
        callback
      )
    ) {
      val report = ensureRoomEndEvent()
      shutdown(NERoomEndReason.LEAVE_BY_SELF, false)
      report.beginStep("server_leave")
      // Leave as the agent user when one is set, otherwise as the local user
      val result = roomRepository.deleteMember(roomUuid, agentUser ?: localUserUuid)
      report.currentStep()?.setResult(result)
      reportRoomEnd(NERoomEndReason.LEAVE_BY_SELF, result.code)
      result
    }
  }

  /**
   * Locking writes the lock property with value 1; unlockRoom deletes the same property.
   */
  override fun lockRoom(callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "lock room")
    val apiReport = ApiEvent("lockRoom")
    launch(
      ApiEventCallback(
        roomApiReporter,
        apiReport,
        callback
      )
    ) {
      roomRepository.updateRoomProperty(roomUuid, "lock", mapOf("value" to 1))
    }
  }

  override fun removeFromBlacklist(userUuid: String, notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "removeFromBlacklist userUuid = $userUuid,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.removeFromBlacklist(roomUuid, userUuid, notifyExt)
    }
  }

  override fun removeRoomListener(listener: NERoomListener) {
    roomListenerRegistry.removeListener(listener)
  }

  override fun removeRtcStatsListener(listener: NERoomRtcStatsListener) {
    RoomLog.api(TAG, "removeRtcStatsListener,listener:$listener")
    rtcStatsHelper?.removeRtcStatsListener(listener)
  }

  /**
   * Cloud recording is switched by sending the "open" or "close" state.
   */
  override fun startCloudRecord(callback: NECallback<Unit>) {
    launch(callback) {
      roomRepository.updateCloudRecordState(roomUuid, "open")
    }
  }

  override fun stopCloudRecord(callback: NECallback<Unit>) {
    launch(callback) {
      roomRepository.updateCloudRecordState(roomUuid, "close")
    }
  }

  override fun unbanRoomAudio(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "unbanRoomAudio ,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.cancelMuteRoom(roomUuid, null, null, true, notifyExt)
    }
  }

  override fun unbanRoomChat(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "unbanRoomChat notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.cancelMuteRoom(roomUuid, true, null, null, notifyExt)
    }
  }

  override fun unbanRoomVideo(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "unbanRoomVideo ,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      roomRepository.cancelMuteRoom(roomUuid, null, true, null, notifyExt)
    }
  }

  override fun unlockRoom(callback: NECallback<Unit>) {
    RoomLog.api(TAG, "unlock room")

    val event = ApiEvent("unlockRoom")
    launch(ApiEventCallback(roomApiReporter, event, callback)) {
      roomRepository.deleteRoomProperty(roomUuid, "lock")
    }
  }

  /**
   * The value is wrapped as {"value": value}, the same shape that updateRoomProperty sends.
   */
  override fun updateMemberProperty(
    userUuid: String,
    key: String,
    value: String,
    callback: NECallback<Unit>
  ) {
    RoomLog.api(TAG, "updateMemberProperty: $userUuid $key $value")

    val event = ApiEvent("updateMemberProperty")
    event.addParam("userUuid", userUuid)
    event.addParam("key", key)
    event.addParam("value", value)
    launch(ApiEventCallback(roomApiReporter, event, callback)) {
      roomRepository.updateMemberProperty(
        roomUuid,
        userUuid,
        key,
        mapOf("value" to value)
      )
    }
  }

  override fun updateRoomProperty(
    key: String,
    value: String,
    associatedUserUuid: String?,
    callback: NECallback<Unit>
  ) {
    RoomLog.api(TAG, "updateRoomProperty: $key $value $associatedUserUuid")

    val event = ApiEvent("updateRoomProperty")
    event.addParam("key", key)
    event.addParam("value", value)
    event.addParam("associatedUserUuid", associatedUserUuid)
    launch(ApiEventCallback(roomApiReporter, event, callback)) {
      roomRepository.updateRoomProperty(
        roomUuid,
        key,
        mapOf("value" to value),
        associatedUserUuid
      )
    }
  }

  companion object {
    private const val INITIAL = "initial"
    private const val LOGIN = "login"
    private const val NETWORK_ERROR = "network_error"
    private const val SEQUENCE_DISCONTINUE = "sequence_discontinue"
    private const val TAG = "RoomContext"
    private const val TRIGGER_BY_IM_LOGIN = -2
    private const val TRIGGER_BY_NETWORK_ERROR = -1
  }
}
