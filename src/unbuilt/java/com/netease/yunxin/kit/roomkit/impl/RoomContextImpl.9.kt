package com.netease.yunxin.kit.roomkit.impl

import android.os.SystemClock
import android.util.SparseArray
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.NetworkUtils
import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.live.LiveControllerImpl
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.LocalRoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.NERoomTemplate
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.repository.LiveRepository
import com.netease.yunxin.kit.roomkit.impl.repository.NimRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

internal class RoomContextImpl(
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

  private var roomApiReporter: InRoomReporter = InRoomReporter(
    joinResult.room.roomUuid,
    joinResult.room.roomArchiveId
  )

  /**
   * elapsedRealtime is monotonic, so wall-clock changes do not shift this start time.
   */
  private val roomStartTime: Long = SystemClock.elapsedRealtime()
  /**
   * All three connection flags start as true. An IM or RTC change recomputes the room state, and
   * only a change to the room state notifies listeners.
   */
  private var isRoomConnected by ObservableState(true) { _, _ ->
    notifyRoomConnectState()
  }
  private var isIMConnected by ObservableState(true) { _, _ ->
    updateRoomConnectState()
  }
  private var isRtcConnected by ObservableState(true) { _, _ ->
    updateRoomConnectState()
  }

  /**
   * One Main-dispatcher scope is created lazily and shared by the chat and seat controllers.
   */
  private val lifeCycleScope by lazy {
    CoroutineScope(Dispatchers.Main)
  }

  internal val roomRepository by lazy {
    RepositoryCenter.ofRepo(RoomRepository::class.java, authorizationProvider)
  }

  private val roomEventsFlow by lazy {
    // The events repository is shared. Events are kept only when their roomUuid matches this room.
    // roomUuid is read when the filter runs, after construction has finished.
    RepositoryCenter.ofRepo(RoomEventsRepository::class.java).roomEvents.filter {
      it.roomUuid == roomUuid
    }
  }

  private val imRepository by lazy {
    IMRepository()
  }

  /**
   * Agent mode is fixed at construction and depends only on whether agentUser was given.
   */
  private val isAgentMode = agentUser != null

  private var templateResult: RoomTemplateResult = templateResult

  /**
   * The template is built from templateResult the first time it is read. A later reassignment of
   * templateResult does not change a template that already exists.
   */
  private val template by lazy {
    NERoomTemplate(this.templateResult.roles)
  }

  private var firstSnapshotResult: RoomSnapshotResult? = firstSnapshotResult

  internal val isFetchingSnapshot = AtomicBoolean(false)
  private val fetchSnapshotCounts = hashMapOf<String, Int>()

  private var joinResult: JoinRoomResult = joinResult
  private val roomInfoPropertyChangeListener by lazy {
    RoomInfoPropertyChangeListener(this)
  }

  private val memberPropertyChangeListener by lazy {
    MemberPropertyChangeListener(this)
  }

  private val authEventListener by lazy {
    AuthEventListener(this)
  }

  private val imEventListener by lazy {
    ImEventListener(this)
  }

  /**
   * Property initializers and init blocks run in declaration order. This block copies livePassword
   * into the live properties before roomData is built from those properties below, so it must stay
   * above roomData.
   */
  init {
    this.joinResult.room.run {
      properties.live?.password = livePassword
    }
  }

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
    // Reading the listener here creates it during construction and hands it a reference to this
    // partly built context.
    addPropertyChangeListener(roomInfoPropertyChangeListener)
  }

  private val eventsDispatcherFactory by lazy {
    EventsDispatcherFactory(
      roomData,
      object : EventsDispatcherFactory.CallbackAdapter {

        // Every adapter method passes its call to the context's notify, so each callback is
        // delivered to each registered callback receiver.
        private fun notify(callback: RoomContextCallback.() -> Unit) {
          this@RoomContextImpl.notify { it.callback() }
        }

        override fun onRoomEnded(reason: NERoomEndReason) {
          notify { onRoomEnded(this@RoomContextImpl, reason) }
        }

        override fun onMemberJoinRoom(members: List<NERoomMember>) {
          notify { onMemberJoinRoom(members) }
        }

        override fun onMemberLeaveRoom(members: List<NERoomMember>) {
          notify { onMemberLeaveRoom(members) }
        }

        override fun onRoomPropertyChanged(property: RoomProperty) {
          notify { onRoomPropertyChanged(property) }
        }

        override fun onRoomPropertiesChanged(properties: Map<String, String>) {
          notify { onRoomPropertiesChanged(properties) }
        }

        override fun onRoomPropertiesDeleted(properties: List<String>) {
          notify { onRoomPropertiesDeleted(properties) }
        }

        override fun onMemberPropertyChanged(member: RoomMemberProperty) {
          notify { onMemberPropertyChanged(member) }
        }

        override fun onMemberPropertiesChanged(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          changedProperties: Map<String, String>
        ) {
          notify {
            onMemberPropertiesChanged(
              operatorUuid,
              operatorName,
              userUuid,
              userName,
              changedProperties
            )
          }
        }

        override fun onMemberPropertiesDeleted(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          properties: List<String>
        ) {
          notify {
            onMemberPropertiesDeleted(
              operatorUuid,
              operatorName,
              userUuid,
              userName,
              properties
            )
          }
        }

        override fun onMemberAudioMuted(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          isByAdmin: Boolean
        ) {
          notify {
            onMemberAudioMuted(
              operatorUuid,
              operatorName,
              userUuid,
              userName,
              isByAdmin
            )
          }
        }

        override fun onMemberAudioUnmuted(operatorUuid: String, operatorName: String) {
          notify { onMemberAudioUnmuted(operatorUuid, operatorName) }
        }

        override fun onMemberVideoMuted(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          isByAdmin: Boolean
        ) {
          notify {
            onMemberVideoMuted(
              operatorUuid,
              operatorName,
              userUuid,
              userName,
              isByAdmin
            )
          }
        }

        override fun onMemberVideoUnmuted(operatorUuid: String, operatorName: String) {
          notify { onMemberVideoUnmuted(operatorUuid, operatorName) }
        }

        override fun onMemberSubVideoMuted(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          isByAdmin: Boolean
        ) {
          notify {
            onMemberSubVideoMuted(
              operatorUuid,
              operatorName,
              userUuid,
              userName,
              isByAdmin
            )
          }
        }

        override fun onMemberSubVideoUnmuted(operatorUuid: String, operatorName: String) {
          notify { onMemberSubVideoUnmuted(operatorUuid, operatorName) }
        }

        override fun onRoomLockStateChanged(locked: Boolean, operatorUuid: String) {
          notify { onRoomLockStateChanged(locked, operatorUuid) }
        }

        override fun onMemberRoleChanged(
          member: NERoomMember,
          newRole: NERoomMemberRole,
          oldRole: NERoomMemberRole
        ) {
          notify { onMemberRoleChanged(member, newRole, oldRole) }
        }

        override fun onAllMemberAudioMuted(operatorUuid: String, operatorName: String) {
          notify { onAllMemberAudioMuted(operatorUuid, operatorName) }
        }

        override fun onAllMemberAudioUnmuted(operatorUuid: String) {
          notify { onAllMemberAudioUnmuted(operatorUuid) }
        }

        override fun onAllMemberVideoMuted(operatorUuid: String, operatorName: String) {
          notify { onAllMemberVideoMuted(operatorUuid, operatorName) }
        }

        override fun onAllMemberVideoUnmuted(operatorUuid: String) {
          notify { onAllMemberVideoUnmuted(operatorUuid) }
        }

        override fun onMemberScreenSharingStopped(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          isByAdmin: Boolean
        ) {
          notify {
            onMemberScreenSharingStopped(
              operatorUuid,
              operatorName,
              userUuid,
              userName,
              isByAdmin
            )
          }
        }

        override fun onMemberWhiteboardSharingStopped(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          isByAdmin: Boolean
        ) {
          notify {
            onMemberWhiteboardSharingStopped(
              operatorUuid,
              operatorName,
              userUuid,
              userName,
              isByAdmin
            )
          }
        }

        override fun onMemberNameChanged(member: NERoomMember, newName: String, oldName: String) {
          notify { onMemberNameChanged(member, newName, oldName) }
        }

      },
      object : EventsDispatcherFactory.CallbackIncompatible {

        private fun notify(callback: RoomContextIncompatibleCallback.() -> Unit) {
          // Listeners that do not implement RoomContextIncompatibleCallback are skipped without
          // error.
          this@RoomContextImpl.notify { (it as? RoomContextIncompatibleCallback)?.callback() }
        }

        override fun onAllMemberHandsDown(operatorUuid: String, operatorName: String) {
          notify { onAllMemberHandsDown(operatorUuid, operatorName) }
        }

        override fun onMemberHandsDown(
          operatorUuid: String,
          operatorName: String,
          userUuid: String,
          userName: String,
          isByAdmin: Boolean
        ) {
          notify { onMemberHandsDown(operatorUuid, operatorName, userUuid, userName, isByAdmin) }
        }

      }
    )
  }

  /**
   * These values are copied from roomData once, at construction. roomName and roomExt do not
   * follow later changes to roomData unless they are assigned again.
   */
  override var roomName: String? = roomData.roomName
  override var roomExt: String? = roomData.roomExt
  override val sipCid: String? = roomData.sip?.sipCid
  override val remainingSeconds: Long = roomData.remainingSeconds
  override val roomUuid: String = roomData.roomUuid
  override val password: String? = roomData.password
  /**
   * If the RTC properties or their startTime are absent, this is 0.
   */
  private val rtcStartTime: Long = this.joinResult.room.properties.rtc?.startTime ?: 0L

  private val destroyables = ArrayList<IDestroyable>()

  /**
   * 当前已同步的事件序列
   */
  internal var curSequence = -1

  /**
   * 记录收到的最后的有序事件序列号
   */
  internal var latestSequence = -1

  private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

  override val localMember: NERoomMember
  internal val localUserUuid: String

  /**
   * The local member is built and added to roomData before any controller exists, so the lazy
   * controllers below always find it. The client type is uppercased with the default locale before
   * the lookup by value.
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
        NEClientType.fromValue(clientType.uppercase(Locale.getDefault())),
        ext
      ).also {
        roomData.localMember = it
        addMembers(listOf(it), false)
      }
    }
    localUserUuid = localMember.uuid
  }

  /**
   * Each controller is created on first access and then added to destroyables. Only controllers
   * that were actually accessed end up in that list.
   */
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

  override val rtcController by lazy {
    RtcControllerImpl(
      agentUser,
      options,
      serverConfig?.rtcServerConfig,
      this.templateResult,
      this.joinResult,
      roomData,
      roomListenerRegistry,
      RtcCallback1(this),
      roomRepository,
      RepositoryCenter.ofRepo(RtcRepository::class.java, authorizationProvider),
      RtcCallback2(this),
      RtcCallback3(this),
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
   * This runs after localMember and localUserUuid are set, because it comes after that init block
   * in declaration order.
   */
  init {
    startup(this.firstSnapshotResult)
  }

  private val pendingEvents =
    SparseArray<RoomEvent>()

  /**
   * 网络事件计数，首个网络事件为连接时不拉取快照
   */
  private var networkEventIndex = 1

  /**
   * This listener is stored as a property here. Registering it with NetworkUtils happens
   * elsewhere.
   */
  private val networkStateListener = object : NetworkUtils.NetworkStateListener {
    override fun onConnected(type: NetworkUtils.NetworkType) {
      RoomLog.i("RoomContext", "on network available")
      // The counter starts at 1, so the first connect after construction only advances it and
      // fetches nothing. Any later connect fetches, because every connect and disconnect
      // increments it. Example: connect (1 to 2, no fetch), disconnect (2 to 3), connect (3 > 1,
      // fetch).
      if (networkEventIndex++ > 1) {
        fetchSnapshotThrottled("network_error", -1)
        // Reading seatController here creates the seat controller if it was never accessed, which
        // also adds it to destroyables.
        if (seatController.isSupported) {
          fetchSeatInfo()
        }
      }
    }

    override fun onDisconnected() {
      RoomLog.i("RoomContext", "on network unavailable")
      networkEventIndex++
    }
  }

  companion object
}
