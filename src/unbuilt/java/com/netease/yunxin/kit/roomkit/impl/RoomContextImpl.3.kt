package com.netease.yunxin.kit.roomkit.impl

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import android.util.SparseArray
import com.netease.yunxin.kit.common.utils.NetworkUtils
import com.netease.yunxin.kit.common.utils.gzipDecompress
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.MemberAddToBlacklistEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberRemoveFromBlacklistEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamResetEvent
import com.netease.yunxin.kit.roomkit.impl.model.MemberStreamUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.NERoomTemplate
import com.netease.yunxin.kit.roomkit.impl.model.RoomClosedEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.getSimpleName
import com.netease.yunxin.kit.roomkit.impl.model.RoomExtUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyDeleteEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomStatesHolder
import com.netease.yunxin.kit.roomkit.impl.model.SequenceRoomEvent
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.hm1
import unnamed.nb3
import unnamed.nf3

class RoomContextImpl :
  CoroutineRunner("RoomContext"), NERoomContext {

  private val lifeCycleScopeLazy: Lazy<nb3>
  private val imRepositoryLazy: Lazy<IMRepository>
  private val templateLazy: Lazy<NERoomTemplate>
  private val roomRepositoryLazy: Lazy<RoomRepository>
  private val roomEventsFlowLazy: Lazy<nf3<RoomEvent>>
  private val roomInfoPropertyChangeListenerLazy: Lazy<AbsPropertyChangeListener>
  private val memberPropertyChangeListenerLazy: Lazy<AbsPropertyChangeListener>
  private val imEventListenerLazy: Lazy<AuthEventListener>
  private val pendingEvents: SparseArray<RoomEvent>
  private var maxPendingEventsSize = 0
  private var discontinueEventCounts = 0
  private var latestSequence = 0
  private var curSequence = 0
  private val localUserUuid: String
  private val isFetchingSnapshot: AtomicBoolean
  private var isChangingObserver = false
  private val networkStateListener: NetworkStateListener
  private val roomData: RoomData

  private val imEventListener: AuthEventListener
    get() = imEventListenerLazy.value

  private val imRepository: IMRepository
    get() = imRepositoryLazy.value

  private val lifeCycleScope: nb3
    get() = lifeCycleScopeLazy.value

  private val localUserRole: String
    get() = localMember.role.name

  private val memberPropertyChangeListener: AbsPropertyChangeListener
    get() = memberPropertyChangeListenerLazy.value

  private val roomEventsFlow: nf3<RoomEvent>
    get() = roomEventsFlowLazy.value

  private val roomInfoPropertyChangeListener: AbsPropertyChangeListener
    get() = roomInfoPropertyChangeListenerLazy.value

  private val template: NERoomTemplate
    get() = templateLazy.value

  private fun handleMySelfState(result: RoomSnapshotResult) {
    // all() is true on an empty list, so a snapshot with no members also counts as the local user
    // being removed.
    val isKicked = result.snapshot.members.all { it.userUuid != localUserUuid }
    if (isKicked) {
      // Being absent from the member list does not end the room while this client is an observer
      // or is switching observer state.
      if (!isSelfObserver() && !isChangingObserver) {
        shutdown(NERoomEndReason.KICK_OUT)
      }
    }
  }

  private fun handleCloseEvent(event: RoomClosedEvent) {
    // Any reason string not listed still shuts the room down, reported as UNKNOWN.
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

  private fun handleDiscontinueRoomEvent(event: SequenceRoomEvent) {
    RoomLog.w("RoomContext", "Handle discontinue event: cur=$curSequence, latest=$latestSequence")
    discontinueEventCounts++
    // Buffer out-of-order events when buffering is enabled, otherwise refetch the snapshot
    if (roomData.eventBuffMillis > 0L) {
      // latestSequence only moves forward. It records the highest sequence seen, not the highest
      // applied.
      latestSequence = event.sequence.coerceAtLeast(latestSequence)
      pendingEvents.put(event.sequence, event)
      // High-water mark of the buffer size; it never shrinks when the buffer is drained.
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
   * Adding and removing use the same listener instance, so each enable call needs a matching
   * disable.
   */
  private fun handleImEvents(enable: Boolean) {
    if (enable) {
      imRepository.addAuthListener(imEventListener)
    } else {
      imRepository.removeAuthListener(imEventListener)
    }
  }

  private fun handleAuthEvents(enable: Boolean) {
    val service = NERoomKit.instance.getService(NEAuthService::class.java)
    if (enable) {
      service.addAuthListener(authEventListener)
    } else {
      service.removeAuthListener(authEventListener)
    }
  }

  private fun handleLocalMemberPermissions(member: NERoomMember) {
    rtcController.onMemberRoleChanged(member)
  }

  /**
   * Registration and removal pass the same networkStateListener, so disable undoes exactly what
   * enable added.
   */
  @SuppressLint("MissingPermission")
  private fun handleNetworkStatusEvents(enable: Boolean) {
    if (enable) {
      NetworkUtils.registerNetworkStatusChangedListener(networkStateListener)
    } else {
      NetworkUtils.unregisterNetworkStatusChangedListener(networkStateListener)
    }
  }

  private fun handleMemberStreamResetEvent(dispatcher: EventsDispatcher, event: MemberStreamResetEvent) {
    val member = event.detail.member
    // Events for a member the dispatcher cannot resolve are dropped.
    val memberStatesEditor = dispatcher.getMemberStatesEditor(member.userUuid, member.rtcUid) ?: return
    // Operator records are cleared as well as the on/off flags, so no earlier operator stays
    // attached after a reset.
    memberStatesEditor.audioStateOperatorRecord.clear()
    memberStatesEditor.setAudioOn(false)
    memberStatesEditor.videoStateOperatorRecord.clear()
    memberStatesEditor.setVideoOn(false)
    memberStatesEditor.screenShareStateOperatorRecord.clear()
    memberStatesEditor.setSharingScreen(false)
  }

  private fun handleMemberStreamUpdateEvent(
    dispatcher: EventsDispatcher,
    event: MemberStreamUpdateEvent
  ) {
    val member = event.detail.member
    val memberStatesEditor = dispatcher.getMemberStatesEditor(member.userUuid, member.rtcUid) ?: return
    val operatorUuid = event.detail.operator.userUuid
    val info = event.detail.streams
    // Only streams present in the event are changed; a null entry leaves that stream as it was.
    if (info.audio != null) {
      memberStatesEditor.audioStateOperatorRecord.set(info.isAudioOn, operatorUuid)
      memberStatesEditor.setAudioOn(info.isAudioOn)
    }
    if (info.video != null) {
      memberStatesEditor.videoStateOperatorRecord.set(info.isVideoOn, operatorUuid)
      memberStatesEditor.setVideoOn(info.isVideoOn)
    }
    if (info.subVideo != null) {
      memberStatesEditor.screenShareStateOperatorRecord.set(info.isSubVideoOn, operatorUuid)
      memberStatesEditor.setSharingScreen(info.isSubVideoOn)
    }
  }

  private fun handleMemberStreamDeleteEvent(
    dispatcher: EventsDispatcher,
    event: MemberStreamDeleteEvent
  ) {
    val member = event.detail.member
    val memberStatesEditor = dispatcher.getMemberStatesEditor(member.userUuid, member.rtcUid) ?: return
    val operatorUuid = event.detail.operator.userUuid
    // An unrecognised stream type changes nothing.
    when (event.detail.streamType) {
      "audio" -> {
        memberStatesEditor.audioStateOperatorRecord.set(false, operatorUuid)
        memberStatesEditor.setAudioOn(false)
      }
      "video" -> {
        memberStatesEditor.videoStateOperatorRecord.set(false, operatorUuid)
        memberStatesEditor.setVideoOn(false)
      }
      "subVideo" -> {
        memberStatesEditor.screenShareStateOperatorRecord.set(false, operatorUuid)
        memberStatesEditor.setSharingScreen(false)
      }
    }
  }

  private fun handleMediaBanStateChangedEvent(
    isAudio: Boolean,
    banned: Boolean,
    member: NERoomMember?,
    oldMember: NERoomMember?
  ) {
    // Lifting a ban does nothing here, including no stream state update.
    if (!banned) {
      return
    }
    if (isAudio) {
      // A null member means the ban applies to the whole room, so the local stream is checked
      // without a uuid match.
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
    // Runs for every ban, whether or not the local stream was muted above.
    updateMemberStreamState(isAudio, member, oldMember)
  }

  private fun handleRoomEvents(event: RoomEvent) {
    val isSequenceEvent = event is SequenceRoomEvent
    if (isSequenceEvent) {
      RoomLog.i(
        "RoomContext",
        "Handle sequential room event: cur=$curSequence, event=${event.getSimpleName()}-${(event as SequenceRoomEvent).sequence}"
      )
    }
    when {
      event is RoomClosedEvent -> {
        handleCloseEvent(event)
      }
      // A sequence event that carries a snapshot replaces room state wholesale. The snapshot is
      // Base64 of gzip-compressed JSON, and no sequence check is made in this branch.
      isSequenceEvent && !(event as SequenceRoomEvent).snapshot.isNullOrEmpty() -> {
        val jsonString = Base64.decode(event.snapshot, Base64.DEFAULT).gzipDecompress()
        val result = hm1().l(jsonString, RoomSnapshotResult::class.java)
        handleMySelfState(result)
        updateRoomData(result)
      }
      // Only the next expected sequence is applied. A sequence of -1 marks an event outside the
      // ordering: it is applied without moving curSequence. Events at or below curSequence fall
      // through to the ignored branch, so duplicates and stale events are dropped.
      isSequenceEvent &&
        ((event as SequenceRoomEvent).sequence == curSequence + 1 || event.sequence == -1) -> {
        if (event.sequence != -1) {
          updateSequence(event.sequence)
        }
        eventsDispatcherFactory.beginSequential { dispatcher ->
          handleSingleRoomEvent(dispatcher, event)
        }
        // Applying one in-order event may close a gap, so buffered events that now follow are
        // tried straight after.
        tryHandlePendingEvents()
      }
      // A gap: with cur=5, event 8 means 6 and 7 are missing.
      isSequenceEvent && (event as SequenceRoomEvent).sequence > curSequence + 1 -> {
        handleDiscontinueRoomEvent(event)
      }
      else -> {
        // ignore
      }
    }
  }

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
      holder.setLiveState(it)
    }
    properties.mute?.let {
      holder.updateRoomBanState(it, true)
    }
    // A present record entry updates the record id with the operator; a missing one leaves it as
    // is.
    if (properties.record != null) {
      holder.updateRecordId(properties.record!!.recordId, event.operatorUuid)
    }
  }

  private fun handleRoomPropertyDeleteEvent(
    holder: RoomStatesHolder,
    event: RoomPropertyDeleteEvent
  ) {
    // Known keys also reset their derived state. The raw key is then removed from the generic
    // holder whatever its name.
    when (event.detail.key) {
      "wbSharingUuid" -> {
        holder.updateWhiteboardSharingInfo(null, event.operatorUuid)
        holder.updateWhiteboardSharingMember()
      }
      "live" -> holder.setLiveState(null)
      "record" -> {
        holder.updateRecordId(null, event.operatorUuid)
      }
    }
    holder.propertyHolder.remove(event.detail.key)
  }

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

    // notifyExt is given at the mute level and is copied onto each chat, audio or video entry
    // before conversion.
    val notifyExt = event.detail.properties.mute?.notifyExt

    // Only sub-entries flagged as modified are applied, so unchanged mute kinds keep their current
    // state.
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

  private fun handleMemberRemoveFromBlacklistEvent(memberRemoveFromBlacklistEvent: MemberRemoveFromBlacklistEvent) {
    val userUuid = memberRemoveFromBlacklistEvent.detail.userUuid
    // A null or empty uuid is ignored and no listener is told.
    if (TextUtils.isEmpty(userUuid)) {
      return
    }
    // Listeners are notified through the delayed path, not inline.
    notifyListenersDelay {
      it.onMemberRemoveFromBlacklist(memberRemoveFromBlacklistEvent.detail.userUuid)
    }
  }

  private fun handleMemberAddToBlacklistEvent(memberAddToBlacklistEvent: MemberAddToBlacklistEvent) {
    val userUuid = memberAddToBlacklistEvent.detail.userUuid
    if (TextUtils.isEmpty(userUuid)) {
      return
    }
    notifyListenersDelay {
      it.onMemberAddToBlacklist(memberAddToBlacklistEvent.detail.userUuid)
    }
  }

  private val roomRepository: RoomRepository
    get() = roomRepositoryLazy.value
}
