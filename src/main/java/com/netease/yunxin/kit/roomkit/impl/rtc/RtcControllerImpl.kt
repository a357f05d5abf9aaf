/*
 * Bridges the room layer and the RTC engine. It maps room user ids to numeric RTC uids through
 * roomData, wraps the repository's media calls with logging and, for many of them, event reports,
 * and keeps the server's member-stream state and the local media in step. When RTC is supported,
 * construction initializes the engine and registers one callback. That callback updates members'
 * in-channel flags and forwards engine events to room listeners. Mutes change local state first
 * and then sync to the server in a cancellable job, while unmutes ask the server first and enable
 * local media only on success. Audio is published while either the microphone or loopback
 * recording wants it.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType
import com.netease.lava.nertc.sdk.audio.NERtcAudioType
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.corekit.report.IntervalEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEEncryptionMode
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRtcAudioFrameObserver
import com.netease.yunxin.kit.roomkit.api.NERoomRtcController
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.model.NEAudioDumpType
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioEffectOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioMixingOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomReverbParam
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFormat
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrame
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrameRequestFormat
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioStreamType
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioType
import com.netease.yunxin.kit.roomkit.api.model.NERtcServerConfig
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.ApiEventCallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.IntervalEventCallback
import com.netease.yunxin.kit.roomkit.impl.RoomContextImpl
import com.netease.yunxin.kit.roomkit.impl.addCommonParams
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.PermissionStreams
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.onFailure
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.model.onSuccessWithData
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RtcRepository
import com.netease.yunxin.kit.roomkit.impl.setResult
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomReporter
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Converts an SDK audio frame into the room kit's frame. The type maps one to one (PCM16 or
 * UNKNOWN), the other format numbers are copied field by field, and this.data is handed to the
 * constructor with no copy made here.
 */
fun NERtcAudioFrame.toRoomKitRtcAudioFrame(): NERoomRtcAudioFrame {
  val format = this.format
  val roomKitRtcAudioFormat =
    NERoomRtcAudioFormat(
      type =
        when (format.type) {
          NERtcAudioType.kAudioTypePCM16 -> NERoomRtcAudioType.PCM16
          NERtcAudioType.kAudioTypeUnknown -> NERoomRtcAudioType.UNKNOWN
        },
      channels = format.channels,
      sampleRate = format.sampleRate,
      bytesPerSample = format.bytesPerSample,
      samplesPerChannel = format.samplesPerChannel
    )
  return NERoomRtcAudioFrame(roomKitRtcAudioFormat, this.data)
}

/**
 * Built once per joined room from the join and template results. When isSupported() is false, it
 * only logs and skips all engine setup, so rtcCallback stays null. A non-null agentUser turns the
 * own mute and unmute calls into server requests for that user, with no local engine change.
 */
class RtcControllerImpl(
    private val agentUser: String?,
    private val options: NEJoinRoomOptions,
    private val serverConfig: NERtcServerConfig?,
    private val templateResult: RoomTemplateResult,
    private val joinResult: JoinRoomResult,
    internal val roomData: RoomData,
    private val roomListenerRegistry: com.netease.yunxin.kit.common.utils.ListenerRegistry<NERoomListener>,
    onRTCConnectStateChanged: (Boolean) -> Unit,
    internal val retrofitRoomService: RoomRepository,
    internal val retrofitRtcService: RtcRepository,
    internal val onSyncStateError: () -> Unit,
    private val onRtcDisconnect: (Int) -> Unit,
    private val roomApiReporter: InRoomReporter
) : PreviewControllerImpl(roomData.roomUuid), NERoomRtcController, IDestroyable {

    companion object {
        const val TAG = "RtcControllerImpl"

        /**
         * The timeout is the delay times the retries plus one: 15000 * (3 + 1) = 60000 ms.
         */
        private const val STREAM_ACTION_DELAY = 15 * 1000L
        private const val STREAM_ACTION_RETRY = 3
        private const val STREAM_ACTION_TIMEOUT =
            STREAM_ACTION_DELAY * (STREAM_ACTION_RETRY + 1) // 60s
    }

    /**
     * Ids taken from the join result. isSupported() needs rtcCid, rtcUid and rtcKey to be
     * non-empty before any engine setup happens.
     */
    private val rtcCid: String? = joinResult.room.rtcCid
    internal val rtcUid: String? = joinResult.member.rtcUid
    private val rtcKey: String? = joinResult.member.rtcKey
    internal val roomUuid: String = joinResult.room.roomUuid
    internal val userUuid: String = joinResult.member.userUuid

    /**
     * Reference to the local member taken at construction. The in-channel checks of mute, unmute
     * and screen share read its client-side flag.
     */
    private val myself = roomData.localMember
    private val onRTCConnectStateChanged = onRTCConnectStateChanged

    /**
     * Builds a relay configuration with one destination, stored under destChannelName itself, from
     * the given token, channel and uid. Each call creates fresh NERtcMediaRelayParam objects for
     * the info and for the configuration.
     */
    internal fun ChannelMediaRelayConfiguration(token: String, destChannelName: String, destUid: Long): NERtcMediaRelayParam.ChannelMediaRelayConfiguration {
        val destChannelInfo = NERtcMediaRelayParam().ChannelMediaRelayInfo(
            token,
            destChannelName,
            destUid
        )
        return NERtcMediaRelayParam()
            .ChannelMediaRelayConfiguration()
            .apply {
                setDestChannelInfo(destChannelName, destChannelInfo)
            }
    }

    /**
     * Sequence counters for server sync requests. Each own mute or unmute that reaches the server
     * takes the next value from incrementAndGet, so the first request carries 1 and the next
     * carries 2. Agent requests pass 0 instead.
     */
    private val audioActionSequence = AtomicInteger(0)

    private val videoActionSequence = AtomicInteger(0)

    /**
     * The running server sync of the latest own audio mute. A newer mute or a successful unmute
     * cancels it, and waitUntilAudioAndVideoSyncJobsFinished joins it.
     */
    private var syncAudioMuteStateJob: Job? = null

    private var syncVideoMuteStateJob: Job? = null


    /**
     * Created only when RTC is supported; destroy removes it from the repository.
     */
    private var rtcCallback: NERtcCallbackEx? = null

    /**
     * True only after enableLocalAudio got a 0 return. disableLocalAudio clears it before calling
     * the engine, whatever the engine then returns.
     */
    internal var audioEnabled = false

    /**
     * Microphone half of the audio publish state. Assigning it goes through ObservableState, whose
     * lambda logs and recomputes publishing from both halves.
     */
    internal var enableAudioPubForMicrophone: Boolean by ObservableState(false) { old, new ->
        RoomLog.i(TAG, "enable audio pub for microphone: $old -> $new")
        updateAudioMediaPubState()
    }

    /**
     * Loopback-recording half of the publish state. enableLoopbackRecording sets it only when the
     * engine call returned 0.
     */
    private var enableAudioPubForAudioShare: Boolean by ObservableState(false) { old, new ->
        RoomLog.i(TAG, "enable audio pub for audio share: $old -> $new")
        updateAudioMediaPubState()
    }

    /**
     * Same rule as audioEnabled, for the camera: true only after a 0 return from enabling local
     * video.
     */
    private var videoEnabled = false

    /**
     * Last RTC return code from enabling or disabling local audio or video, or from updating audio
     * publishing. 0 means nothing is recorded.
     */
    private var lastRtcErrorCode = 0

    /**
     * Returns the stored code and resets it to 0, so an event step reads only what the call just
     * before it produced. A second read in a row gives 0.
     */
    internal fun getAndClearRtcError(): Int =
        lastRtcErrorCode.also { lastRtcErrorCode = 0 }

    override fun getNtpTimeOffset(): Long {
        RoomLog.api(TAG, "getNtpTimeOffset")
        return rtcRepository.getNtpTimeOffset()
    }

    /**
     * Reported to once by onJoinChannel and cleared right after. destroy drops it without
     * reporting.
     */
    internal var joinRtcChannelCallback: IntervalEventCallback<Unit>? = null

    /**
     * Setup order: mark RTC as initialized, build options with log path, log level and server
     * addresses, create the callback, initialize the repository with the room uuid and key,
     * register the callback, and then apply the role's settings.
     */
    init {
        if (!isSupported()) {
            RoomLog.e(TAG, "rtc is unsupported in current room")
        } else {
            setAlreadyInitRTC(true)
            val nertcOption = NERtcOption().apply {
                logDir = RoomLog.getNERtcRootPath(ContextRegistry.context)
                logLevel = RtcUtils.logLevel
                serverAddresses = normalizeToServerAddresses(serverConfig)
            }
            rtcCallback = object : NERtcCallbackWrapper() {

                // The local member is marked out of the channel before onRtcDisconnect runs, so
                // the handler already sees the cleared flag.
                override fun onDisconnect(reason: Int) {
                    RoomLog.i(TAG, "onDisconnect: reason=$reason")
                    roomData.localMember.isInRtcChannelOnClientSide = false
                    onRtcDisconnect(reason)
                }

                override fun onConnectionStateChanged(state: Int, reason: Int) {
                    // Only state 4 is acted on; it reports false to onRTCConnectStateChanged. A
                    // successful rejoin in onReJoinChannel reports true again.
                    if (state == 4) {
                        onRTCConnectStateChanged.invoke(false)
                    }
                }

                override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, timestamp: Long) {
                    RoomLog.i(TAG, "onJoinChannel: result=$result, channelId=$channelId:${rtcCid}, elapsed=$elapsed")
                    // A result of 0 marks the local member as in the channel. The pending join
                    // callback gets 0 on success, or the engine's code otherwise, exactly once
                    // since it is cleared right after.
                    val isOwnChannel = result == 0
                    roomData.localMember.isInRtcChannelOnClientSide = isOwnChannel
                    joinRtcChannelCallback?.onResult(if (isOwnChannel) 0 else result)
                    joinRtcChannelCallback = null
                    // With enableMyAudioDeviceOnJoinRtc, audio publishing is switched off before
                    // local audio is enabled. The device therefore starts capturing without
                    // sending anything until the publish halves turn publishing on.
                    if (isOwnChannel && options.enableMyAudioDeviceOnJoinRtc) {
                        RoomLog.i(TAG, "enableMyAudioDeviceOnJoinRtc")
                        rtcRepository.enableAudioMediaPub(false)
                        enableLocalAudio()
                    }
                }

                override fun onReJoinChannel(result: Int, channelId: Long) {
                    RoomLog.i(TAG, "onReJoinChannel: result=$result, channelId=$channelId")
                    // The client-side flag follows the rejoin result, but only a result of 0
                    // reports the connection as restored.
                    roomData.localMember.isInRtcChannelOnClientSide = result == 0
                    if (result == 0) {
                        onRTCConnectStateChanged.invoke(true)
                    }
                }

                override fun onLeaveChannel(result: Int) {
                    RoomLog.i(TAG, "onLeaveChannel: result=$result")
                    roomData.localMember.isInRtcChannelOnClientSide = false
                }

                override fun onUserJoined(uid: Long, info: NERtcUserJoinExtraInfo) {
                    RoomLog.i(TAG, "onUserJoined: uid=$uid, info=$info")
                    // RTC uids arrive as numbers while members are keyed by their string form, so
                    // uid 1001 is looked up as "1001".
                    val uuid = uid.toString()
                    val member = roomData.rtcId2members[uuid]
                    if (member != null) {
                        member.isInRtcChannelOnClientSide = true
                    } else {
                        // member not known yet, keep its rtc id until it arrives
                        roomData.pendingJoinedRtcIds.add(uuid)
                    }
                }

                override fun onUserLeave(uid: Long, reason: Int, info: NERtcUserLeaveExtraInfo) {
                    RoomLog.i(TAG, "onUserLeave: uid=$uid, reason=$reason")
                    val uuid = uid.toString()
                    val member = roomData.rtcId2members[uuid]
                    if (member != null) {
                        member.isInRtcChannelOnClientSide = false
                    }
                    // The id leaves the pending set whether or not a member was found. A user who
                    // joins and leaves before its member is known therefore leaves no entry
                    // behind.
                    roomData.pendingJoinedRtcIds.remove(uuid)
                }

                override fun onError(code: Int) {
                    RoomLog.e(TAG, "onError: code=$code")
                    // Engine errors go to room listeners only; lastRtcErrorCode is left untouched.
                    roomListenerRegistry.notifyListeners(RtcChannelErrorNotifier(code))
                }

                override fun onAudioDeviceChanged(deviceType: Int) {
                    // Device types map as follows: 0 to speaker phone, 1 to wired headset and 3 to
                    // Bluetooth headset. Any other value, 2 included, maps to earpiece.
                    roomListenerRegistry.notifyListeners(
                        AudioDeviceChangedNotifier(
                            when (deviceType) {
                                0 -> NEAudioOutputDevice.SPEAKER_PHONE
                                1 -> NEAudioOutputDevice.WIRED_HEADSET
                                3 -> NEAudioOutputDevice.BLUETOOTH_HEADSET
                                else -> NEAudioOutputDevice.EARPIECE
                            }
                        )
                    )
                }

                override fun onAudioEffectFinished(effectId: Int) {
                    RoomLog.i(TAG, "onAudioEffectFinished: effectId=$effectId")
                    roomListenerRegistry.notifyListeners(AudioEffectFinishedNotifier(effectId))
                }

                override fun onAudioEffectTimestampUpdate(effectId: Long, timestampMS: Long) {
                    roomListenerRegistry.notifyListeners(AudioEffectTimestampUpdateNotifier(effectId, timestampMS))
                }

                override fun onAudioMixingStateChanged(reason: Int) {
                    RoomLog.i(TAG, "onAudioMixingStateChanged: reason=$reason")
                    roomListenerRegistry.notifyListeners(AudioMixingStateChangedNotifier(reason))
                }

                override fun onLocalAudioVolumeIndication(volume: Int, vad: Boolean) {
                    roomListenerRegistry.notifyListeners(LocalAudioVolumeIndicationNotifier(volume, vad))
                }

                override fun onRemoteAudioVolumeIndication(
                    infos: Array<out NERtcAudioVolumeInfo>?,
                    totalVolume: Int
                ) {
                    // A null array sends nothing. Entries whose uid matches no member are dropped,
                    // so listeners may get a shorter or empty list, alongside the unchanged total
                    // volume.
                    infos?.let {
                        val volumeInfos = it.mapNotNull { volumeInfo ->
                            roomData.getMember(volumeInfo.uid)?.uuid?.let { uuid ->
                                NEMemberVolumeInfo(
                                    userUuid = uuid,
                                    volume = volumeInfo.volume
                                )
                            }
                        }
                        roomListenerRegistry.notifyListeners(RemoteAudioVolumeIndicationNotifier(volumeInfos, totalVolume))
                    }
                }

                override fun onRecvSEIMsg(uid: Long, msg: String?) {
                    // Null messages are dropped; the others go to listeners together with this
                    // controller.
                    msg?.let {
                        roomListenerRegistry.notifyListeners(RecvSEIMsgNotifier(this@RtcControllerImpl, uid, it))
                    }
                }

                override fun onVirtualBackgroundSourceEnabled(present: Boolean, reason: Int) {
                    roomListenerRegistry.notifyListeners(VirtualBackgroundSourceEnabledNotifier(present, reason))
                }
            }
            // rtcKey!! holds here because isSupported() already required the key to be non-empty.
            // The listener is added only after initialize has returned.
            rtcRepository.initialize(
                ContextRegistry.context,
                roomUuid,
                rtcKey!!,
                nertcOption,
                options.autoSubscribeAudio
            ).also {
                rtcRepository.addListener(rtcCallback!!)
            }
            initLocalRtcConfigByMyRole()
        }
    }

    /**
     * Applies the local role's optional audio, video and channel settings, then its RTC role. Each
     * block runs only if that part is present, so a role without params changes only the client
     * role, and one without rtcRole keeps the current client role.
     */
    private fun initLocalRtcConfigByMyRole() {
        val role = roomData.localMember.role
        role.params?.let { params ->
            params.audio?.let { audio ->
                RoomLog.i(TAG, "use audio params: $audio")
                rtcRepository.setLocalAudioProfile(
                    RtcUtils.getRtcAudioProfile(audio.profile),
                    RtcUtils.getRtcAudioScenario(audio.scenario)
                )
            }
            params.video?.let { video ->
                RoomLog.i(TAG, "use video params: $video")
                rtcRepository.setLocalVideoConfig(
                    NERtcVideoConfig().apply {
                        // Negative sizes become 0. The fps is rounded down to a supported rate, so
                        // 20 becomes 15.
                        width = maxOf(video.width, 0)
                        height = maxOf(video.height, 0)
                        frameRate = RtcUtils.getRtcVideoFrameRate(video.fps)
                        videoCropMode = 1
                    }
                )
            }
            params.channelProfile?.let { channelProfile ->
                RoomLog.i(TAG, "use channel profile: $channelProfile")
                rtcRepository.setChannelProfile(RtcUtils.getRtcChannelProfile(channelProfile))
            }
        }
        role.rtcRole?.let {
            rtcRepository.setClientRole(RtcUtils.getRtcRole(it))
        }
    }

    /**
     * Acts only for the local member and only when RTC is supported. Audio, video and screen share
     * are each checked on their own. A non-empty role list that does not grant the new role stops
     * that stream if it is on: audio roles ["host"], new role "member" and audio on leads to
     * muteMyAudio. The role's RTC settings are reapplied afterwards in every case.
     */
    fun onMemberRoleChanged(member: NERoomMember) {
        if (member.uuid == roomData.localMember.uuid && isSupported()) {
            val roleName = member.role.name
            RoomLog.i(TAG, "handleStreamsPermission roleName:$roleName")
            val streams = templateResult.permissions.member.streams
            if (needCheckAudioPermission(streams) && !hasAudioPermission(streams, roleName) && member.isAudioOn) {
                muteMyAudio(
                    NECallback<Unit> { code, message, _ ->
                        RoomLog.i(TAG, "handleStreamsPermission muteMyAudio code:$code,message:$message")
                    }
                )
            }
            if (needCheckVideoPermission(streams) && !hasVideoPermission(streams, roleName) && member.isVideoOn) {
                muteMyVideo(
                    NECallback<Unit> { code, message, _ ->
                        RoomLog.i(TAG, "handleStreamsPermission muteMyVideo code:$code,message:$message")
                    }
                )
            }
            if (needCheckSubVideoPermission(streams) && !hasSubVideoPermission(streams, roleName) &&
                member.isSharingScreen
            ) {
                stopScreenShare(
                    NECallback<Unit> { code, message, _ ->
                        RoomLog.i(TAG, "handleStreamsPermission stopScreenShare code:$code,message:$message")
                    }
                )
            }
            initLocalRtcConfigByMyRole()
        }
    }

    /**
     * An empty or missing role list means the stream is unrestricted, so no permission check
     * happens for it.
     */
    private fun needCheckAudioPermission(streams: PermissionStreams): Boolean =
        !streams.audio.roles.isNullOrEmpty()

    private fun needCheckVideoPermission(streams: PermissionStreams): Boolean =
        !streams.video?.roles.isNullOrEmpty()

    private fun needCheckSubVideoPermission(streams: PermissionStreams): Boolean =
        !streams.subVideo?.roles.isNullOrEmpty()

    private fun hasAudioPermission(streams: PermissionStreams, roleName: String): Boolean =
        hasPermission(streams.audio.roles, roleName)

    private fun hasVideoPermission(streams: PermissionStreams, roleName: String): Boolean =
        hasPermission(streams.video?.roles, roleName)

    private fun hasSubVideoPermission(streams: PermissionStreams, roleName: String): Boolean =
        hasPermission(streams.subVideo?.roles, roleName)

    // a role may be listed by its name or as "<name>.self"
    private fun hasPermission(roles: List<String>?, roleName: String): Boolean {
        // Null or empty grants nothing, but callers only get here after the need-check saw a
        // non-empty list.
        if (roles.isNullOrEmpty()) {
            return false
        }
        return roles.any { it == roleName || it == "$roleName.self" }
    }

    /**
     * Brings the engine in line with the member's audio flag. Off stops only microphone publishing
     * and leaves local audio running; on enables local audio first and then publishing.
     */
    internal fun syncLocalAudioMuteState() {
        RoomLog.i(TAG, "syncLocalAudioMuteState")
        if (!roomData.localMember.isAudioOn) {
            enableAudioPubForMicrophone = false
        } else {
            enableLocalAudio()
            enableAudioPubForMicrophone = true
        }
    }

    /**
     * Video has no separate publish flag, so the member's flag turns local video itself on or off.
     */
    internal fun syncLocalVideoMuteState() {
        RoomLog.i(TAG, "syncLocalVideoMuteState")
        if (!roomData.localMember.isVideoOn) {
            disableLocalVideo()
        } else {
            enableLocalVideo()
        }
    }

    /**
     * Only stops capture when the member is no longer sharing; this method never starts sharing.
     */
    internal fun syncLocalScreenShareState() {
        if (!roomData.localMember.isSharingScreen) {
            rtcRepository.stopScreenCapture()
        }
    }

    /**
     * Suspends until the pending audio sync finishes and then the video sync. A null or already
     * finished job returns at once.
     */
    suspend fun waitUntilAudioAndVideoSyncJobsFinished() {
        syncAudioMuteStateJob?.join()
        syncVideoMuteStateJob?.join()
    }

    internal fun enableLocalAudio() {
        // Calls the engine only when audio is not already on, so a repeat call does nothing and
        // leaves lastRtcErrorCode as it was. A failed call leaves audioEnabled false and stores
        // the nonzero code.
        if (!audioEnabled) {
            val code = rtcRepository.enableLocalAudio(true)
            RoomLog.i(TAG, "enableLocalAudio: result=$code")
            audioEnabled = code == 0
            lastRtcErrorCode = code
        }
    }

    internal fun disableLocalAudio() {
        // The flag is cleared first, so a failed disable still counts as off and the next
        // enableLocalAudio calls the engine again.
        audioEnabled = false
        lastRtcErrorCode = rtcRepository.enableLocalAudio(false)
    }

    internal fun enableLocalVideo() {
        if (!videoEnabled) {
            val code = rtcRepository.enableLocalVideo(true)
            RoomLog.i(TAG, "enableLocalVideo: result=$code")
            videoEnabled = code == 0
            lastRtcErrorCode = code
        }
    }

    internal fun disableLocalVideo() {
        videoEnabled = false
        lastRtcErrorCode = rtcRepository.enableLocalVideo(false)
    }

    /**
     * RTC works only when the join result gave a channel id, uid and key, all non-empty, and the
     * role's rtcRole is not the literal string "NULL". A null rtcRole still passes.
     */
    override fun isSupported() =
        !rtcCid.isNullOrEmpty() &&
            !rtcUid.isNullOrEmpty() &&
            !rtcKey.isNullOrEmpty() &&
            RtcUtils.rtcRoleIsValid(myself.role.rtcRole)

    /**
     * Serializes the token fetch and engine join of joinRtcChannel calls that overlap.
     */
    private val joinRtcChannelMutex = Mutex()

    override fun joinRtcChannel(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "joinRtcChannel")
        val event = ApiEvent("joinRtcChannel")
        val apiCallback = ApiEventCallback(roomApiReporter, event, callback)

        // This check reads isInRtcChannel, not the client-side flag, and runs before the mutex is
        // taken. Two calls made together can both pass it, and then they join one after the other.
        if (roomData.localMember.isInRtcChannel) {
            RoomLog.e(TAG, "Failed to joinRtcChannel because you are already in Rtc Channel")
            apiCallback.onResult(
                -1,
                "Failed to joinRtcChannel because you are already in Rtc Channel"
            )
            return
        }

        launch {
            joinRtcChannelMutex.withLock {
                // The interval event is built inside the lock, so it times only this call's own
                // token fetch and join, not the wait for an earlier call.
                val event = IntervalEvent("RoomKit_join_rtc")
                event.addCommonParams(joinResult)
                val callback = IntervalEventCallback(event, apiCallback)
                // The token fetch runs under executeCatching. A token string goes on to
                // JoinChannelCallback, and a failure result goes to FetchRtcTokenErrorCallback.
                executeCatching { joinRtcChannelBlock(event) }
                    .onSuccessWithData {
                        joinRtcChannelSuccessBlock(it, event, callback)
                    }
                    .onFailure(joinRtcChannelFailureBlock(callback))
            }
        }
    }

    /**
     * Clears the local audio, video and screen-share flags first, then asks the engine to leave
     * and returns its code. Nothing is sent to the server here.
     */
    fun leaveLocalRtcChannel(): Int {
        roomData.localMember.isAudioOn = false
        roomData.localMember.isVideoOn = false
        roomData.localMember.isSharingScreen = false
        return rtcRepository.leaveChannel().also {
            RoomLog.i(TAG, "leaveLocalRtcChannel: result=$it")
        }
    }

    override fun leaveRtcChannel(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "leaveRtcChannel")
        val event = ApiEvent("leaveRtcChannel")
        val apiCallback = ApiEventCallback(roomApiReporter, event, callback)

        // The server is told first. LeaveRtcChannelAction runs only on success, and a failed
        // request goes to LeaveRtcChannelFailed.
        launch(apiCallback) {
            retrofitRtcService.leaveRtcChannel(roomUuid)
                .onSuccess(leaveRtcChannelSuccessBlock())
                .onFailure(leaveRtcChannelFailureBlock)
        }
    }

    override fun adjustPlaybackSignalVolume(volume: Int): Int {
        RoomLog.api(TAG, "adjustPlaybackSignalVolume: volume=$volume")
        return rtcRepository.adjustPlaybackSignalVolume(volume).handleResult()
    }

    override fun adjustRecordingSignalVolume(volume: Int): Int {
        RoomLog.api(TAG, "adjustRecordingSignalVolume: volume=$volume")
        return rtcRepository.adjustRecordingSignalVolume(volume).handleResult()
    }

    override fun enableAudioVolumeIndication(
        enable: Boolean,
        interval: Int,
        enableVad: Boolean
    ): Int {
        RoomLog.api(
            TAG,
            "enableAudioVolumeIndication: enable=$enable, interval=$interval, enableVad=$enableVad"
        )
        // The event records all three arguments and the engine's raw return before handleResult
        // runs.
        val event = ApiEvent("enableAudioVolumeIndication")
        event.addParam("enable", enable)
        event.addParam("interval", interval)
        event.addParam("enableVad", enableVad)
        val ret = rtcRepository.enableAudioVolumeIndication(enable, interval, enableVad)
        event.setResult(ret)
        roomApiReporter.reportEvent(event)
        return ret.handleResult()
    }

    override fun setAudioSubscribeOnlyBy(uidList: List<String>) {
        RoomLog.api(TAG, "setAudioSubscribeOnlyBy: uidList=$uidList")
        val event = ApiEvent("setAudioSubscribeOnlyBy")
        event.addParam("userUuids", uidList)
        // Users with no known member, or with a non-numeric rtcUid, are dropped without notice.
        // The event is reported with 0 whatever the engine did.
        val rtcUids = uidList.mapNotNull {
            val rtcUid = roomData.uid2members[it]?.rtcUid
            rtcUid?.toLongOrNull()
        }
        rtcRepository.setAudioSubscribeOnlyBy(rtcUids.toList())
        event.setResult(0)
        roomApiReporter.reportEvent(event)
    }

    override fun muteMyAudio(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "muteMyAudio")
        val event = ApiEvent("muteMyAudio")
        val apiCallback = ApiEventCallback(roomApiReporter, event, callback)
        // The plain form mutes with publishing turned off and syncs the change to the server.
        muteMyAudioInner(false, true, apiCallback)
    }

    override fun muteMyAudio(enableMediaPub: Boolean, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "muteMyAudio: enableMediaPub=$enableMediaPub")
        val event = ApiEvent("muteMyAudio")
        event.addParam("enableMediaPub", enableMediaPub)
        val apiCallback = ApiEventCallback(roomApiReporter, event, callback)
        muteMyAudioInner(enableMediaPub, true, apiCallback)
    }

    /**
     * Lets other classes mute without the public API's event and choose whether the server is
     * told.
     */
    internal fun invokeMuteMyAudioInner(
        enableMediaPub: Boolean,
        needSyncToRemote: Boolean,
        callback: NECallback<Unit>?
    ) = muteMyAudioInner(enableMediaPub, needSyncToRemote, callback)

    private fun checkInRtcChannelOrThrow() {
        // Throws IllegalStateException when the engine has not confirmed the join, so an unmute
        // stops before any server request.
        if (!myself.isInRtcChannelOnClientSide) {
            throw IllegalStateException("Not in rtc channel")
        }
    }

    /**
     * incrementAndGet keeps each value unique even when called from several threads.
     */
    private fun getNextAudioActionSequence(): Int = audioActionSequence.incrementAndGet()

    private fun getNextVideoActionSequence(): Int = videoActionSequence.incrementAndGet()

    internal fun cancelSyncAudioMuteStateJob() {
        // Cancels the pending audio sync and forgets it, so waitUntilAudioAndVideoSyncJobsFinished
        // no longer waits for it.
        syncAudioMuteStateJob?.cancel()
        syncAudioMuteStateJob = null
    }

    internal fun cancelSyncVideoMuteStateJob() {
        syncVideoMuteStateJob?.cancel()
        syncVideoMuteStateJob = null
    }

    /**
     * Builds the RoomKit_mute_av interval event with the join's common params, the stream type and
     * whether the call is a mute.
     */
    private fun newMuteAVEvent(type: String, mute: Boolean): IntervalEvent {
        val event = IntervalEvent("RoomKit_mute_av")
        event.addCommonParams(joinResult)
        event.addParam("type", type)
        event.addParam("mute", mute)
        return event
    }

    private fun launchSyncMuteStateJob(
        type: String,
        event: IntervalEvent,
        block: suspend CoroutineScope.() -> NEResult<Unit>
    ): Job {
        // The server_mute step opens before the launch, so its time includes the coroutine start.
        // When block returns, its result closes the step, and the event goes to RoomReporter
        // rather than the in-room reporter.
        event.beginStep("server_mute")
        return launch {
            val result = block()
            event.currentStep()?.setResult(result)
            RoomLog.i(TAG, "sync $type mute state: ${result.toShortString()}")
            RoomReporter.reportEvent(event)
        }
    }

    private fun muteMyAudioInner(
        enableMediaPub: Boolean,
        needSyncToRemote: Boolean,
        callback: NECallback<Unit>?
    ) {
        RoomLog.i(TAG, "muteMyAudio: enableMediaPub=$enableMediaPub")

        // Agent mode only asks the server to delete the agent user's audio stream, with sequence
        // 0.
        if (agentUser != null) {
            launch(callback) {
                retrofitRoomService.deleteMemberStream(
                    roomUuid,
                    agentUser,
                    "audio",
                    0
                ).also {
                    RoomLog.i(TAG, "muteAudioAsAgent: result=${it.toShortString()}")
                }
            }
        } else {
            launch {
                // Otherwise the order is: leave if not in the channel, clear isAudioOn, set
                // microphone publishing and record its code, cancel the old sync, then either
                // start a new sync or disable local audio. The callback gets 0 once the local part
                // is done, not when the server answers.
                if (!myself.isInRtcChannelOnClientSide) {
                    post { callback?.onResult(-1, "Not in rtc channel") }
                    return@launch
                }

                roomData.localMember.isAudioOn = false

                val event = newMuteAVEvent("audio", true)
                event.beginStep("rtc_mute")

                // Muting with enableMediaPub true keeps publishing on. With false, publishing
                // stays on only if loopback recording still wants it.
                enableAudioPubForMicrophone = enableMediaPub
                event.currentStep()?.setResult(getAndClearRtcError())

                // Cancelling before launching keeps at most one audio sync running, and it is
                // always the newest.
                cancelSyncAudioMuteStateJob()

                if (needSyncToRemote) {
                    val requestSequence = getNextAudioActionSequence()
                    syncAudioMuteStateJob = launchSyncMuteStateJob(
                        "audio",
                        event,
                        muteMyAudioSyncBlock(requestSequence)
                    )
                } else {
                    // Only the path without a server sync disables local audio here.
                    disableLocalAudio()
                }

                post { callback?.onResult(0) }
            }
        }
    }

    override fun muteMyVideo(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "muteMyVideo")
        // Always syncs to the server; video has no publish option.
        muteMyVideoInner(true, callback)
    }

    internal fun invokeMuteMyVideoInner(
        needSyncToRemote: Boolean,
        callback: NECallback<Unit>?
    ) = muteMyVideoInner(needSyncToRemote, callback)

    /**
     * Same shape as the audio mute, except that local video is disabled whether or not the server
     * is synced, and the API event is created inside the coroutine.
     */
    private fun muteMyVideoInner(needSyncToRemote: Boolean, callback: NECallback<Unit>?) {
        if (agentUser != null) {
            launch(callback) {
                retrofitRoomService.deleteMemberStream(
                    roomUuid,
                    agentUser,
                    "video",
                    0
                ).also {
                    RoomLog.i(TAG, "muteVideoAsAgent: result=${it.toShortString()}")
                }
            }
        } else {
            launch {
                val event = ApiEvent("muteMyVideo")
                val apiCallback = ApiEventCallback(roomApiReporter, event, callback)

                if (!myself.isInRtcChannelOnClientSide) {
                    post { apiCallback.onResult(-1, "Not in rtc channel") }
                    return@launch
                }

                roomData.localMember.isVideoOn = false

                val event1 = newMuteAVEvent("video", true)
                event1.beginStep("rtc_mute")
                disableLocalVideo()
                event1.currentStep()?.setResult(getAndClearRtcError())

                cancelSyncVideoMuteStateJob()

                if (needSyncToRemote) {
                    val requestSequence = getNextVideoActionSequence()
                    syncVideoMuteStateJob = launchSyncMuteStateJob(
                        "video",
                        event1,
                        muteMyVideoSyncBlock(requestSequence)
                    )
                }

                post { apiCallback.onResult(0) }
            }
        }
    }

    override fun unmuteMyAudio(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unmuteMyAudio")
        val event = ApiEvent("unmuteMyAudio")
        val apiCallback = ApiEventCallback(roomApiReporter, event, callback)
        // Unmutes with microphone publishing turned on.
        unmuteMyAudioInner(true, apiCallback)
    }

    override fun unmuteMyAudio(enableMediaPub: Boolean, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unmuteMyAudio: enableMediaPub=$enableMediaPub")
        val event = ApiEvent("unmuteMyAudio")
        event.addParam("enableMediaPub", enableMediaPub)
        val apiCallback = ApiEventCallback(roomApiReporter, event, callback)
        unmuteMyAudioInner(enableMediaPub, apiCallback)
    }

    private fun unmuteMyAudioInner(enableMediaPub: Boolean, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "unmuteMyAudio: enableMediaPub=$enableMediaPub")

        // Agent mode only updates the agent user's audio stream to value 1, with sequence 0.
        if (agentUser != null) {
            launch(callback) {
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    agentUser,
                    "audio",
                    mapOf("value" to 1),
                    0
                ).also {
                    RoomLog.i(TAG, "unmuteAudioAsAgent: result=${it.toShortString()}")
                }
            }
        } else {
            launch(callback) {
                // Otherwise the server is asked first, with the next audio sequence. Local audio
                // is enabled through UnmuteMyAudioInnerCallback only if that request succeeds. The
                // event is reported on success and on failure.
                checkInRtcChannelOrThrow()

                val event = newMuteAVEvent("audio", false)
                event.beginStep("server_mute")

                val result = retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "audio",
                    mapOf("value" to 1),
                    getNextAudioActionSequence()
                ).also {
                    event.currentStep()?.setResult(it)
                }
                RoomLog.i(TAG, "unmuteMyAudio: ${result.toShortString()}")

                return@launch result.onSuccess(
                    unmuteMyAudioSuccessBlock(event, enableMediaPub)
                ).also {
                    RoomReporter.reportEvent(event)
                }
            }
        }
    }

    override fun unmuteMyVideo(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unmuteMyVideo")

        // Agent mode only updates the agent user's video stream, with sequence 0. Otherwise the
        // server update comes first, and UnmuteMyVideoCallback turns local video on only after it
        // succeeds.
        if (agentUser != null) {
            launch(callback) {
                retrofitRoomService.updateMemberStream(
                    roomUuid,
                    agentUser,
                    "video",
                    mapOf("value" to 1),
                    0
                ).also {
                    RoomLog.i(TAG, "unmuteVideoAsAgent: result=${it.toShortString()}")
                }
            }
        } else {
            val event = ApiEvent("unmuteMyVideo")
            val apiCallback = ApiEventCallback(roomApiReporter, event, callback)
            launch(apiCallback) {
                checkInRtcChannelOrThrow()

                val event = newMuteAVEvent("video", false)
                event.beginStep("server_mute")

                val result = retrofitRoomService.updateMemberStream(
                    roomUuid,
                    userUuid,
                    "video",
                    mapOf("value" to 1),
                    getNextVideoActionSequence()
                ).also {
                    event.currentStep()?.setResult(it)
                }
                RoomLog.i(TAG, "unmuteMyVideo: ${result.toShortString()}")

                return@launch result.onSuccess(
                    unmuteMyVideoSuccessBlock(event)
                ).also {
                    RoomReporter.reportEvent(event)
                }
            }
        }
    }

    /**
     * Acts on another member purely through the server request, with no local engine call and no
     * sequence argument.
     */
    override fun muteMemberAudio(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "muteMemberAudio: user=$userUuid")
        launch(callback) {
            retrofitRoomService.deleteMemberStream(
                roomUuid,
                userUuid,
                "audio"
            ).also {
                RoomLog.i(TAG, "muteMemberAudio: user=$userUuid, result=${it.toShortString()}")
            }
        }
    }

    override fun muteMemberVideo(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "muteMemberVideo: user=$userUuid")
        launch(callback) {
            retrofitRoomService.deleteMemberStream(
                roomUuid,
                userUuid,
                "video"
            ).also {
                RoomLog.i(TAG, "muteMemberVideo: user=$userUuid, result=${it.toShortString()}")
            }
        }
    }

    override fun unmuteMemberAudio(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unmuteMemberAudio: user=$userUuid")
        // Sets the member's audio stream to value 1 on the server; nothing changes in the local
        // engine.
        launch(callback) {
            retrofitRoomService.updateMemberStream(
                roomUuid,
                userUuid,
                "audio",
                mapOf("value" to 1)
            ).also {
                RoomLog.i(TAG, "unmuteMemberAudio: user=$userUuid, result=${it.toShortString()}")
            }
        }
    }

    override fun unmuteMemberVideo(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unmuteMemberVideo: user=$userUuid")
        launch(callback) {
            retrofitRoomService.updateMemberStream(
                roomUuid,
                userUuid,
                "video",
                mapOf("value" to 1)
            ).also {
                RoomLog.i(TAG, "unmuteMemberVideo: user=$userUuid, result=${it.toShortString()}")
            }
        }
    }

    override fun stopMemberScreenShare(userUuid: String, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "stopMemberScreenShare: userUuid=$userUuid")
        launch(callback) {
            // Reads the local view of the member first. An unknown user, or one not sharing, gets
            // code -1 and no request is sent.
            if (roomData.uid2members[userUuid]?.isSharingScreen == true) {
                retrofitRoomService.deleteMemberStream(
                    roomUuid,
                    userUuid,
                    "subVideo"
                ).also {
                    RoomLog.i(TAG, "stopMemberScreenShare: user=$userUuid, result=${it.toShortString()}")
                }
            } else {
                NEResult<Unit>(code = -1, msg = "User($userUuid) is not sharing screen")
            }
        }
    }

    override fun startChannelMediaRelay(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "startChannelMediaRelay")
        // Asks the server for channel data through joinRtcChannel. StartChannelMediaRelayAction
        // then starts the relay with it, and a failed request goes to
        // StartChannelMediaRelayFailed; both of them receive the callback.
        launch {
            retrofitRtcService.joinRtcChannel(roomUuid)
                .onSuccessWithData(mediaRelaySuccessBlock(callback))
                .onFailure(mediaRelayFailureBlock(callback))
        }
    }

    override fun stopChannelMediaRelay(): Int {
        RoomLog.api(TAG, "stopChannelMediaRelay")
        return rtcRepository.stopChannelMediaRelay().handleResult()
    }

    override fun setupLocalVideoRender(videoRender: IVideoRender?): Int {
        RoomLog.api(TAG, "setupLocalVideoRender: videoRender=$videoRender")
        return rtcRepository.setupLocalVideoCanvas(videoRender).handleResult()
    }

    override fun setupRemoteVideoSubStreamCanvas(view: NERoomVideoView?, userUuid: String): Int {
        RoomLog.api(TAG, "setupRemoteSubStreamVideoCanvas,uid:$userUuid")
        // Returns -1 without touching the engine when the user is unknown or its rtcUid is not a
        // number: "abc" gives null from toLongOrNull. A null view passes a null canvas on.
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        return rtcRepository.setupRemoteSubStreamVideoCanvas(view?.rtcVideoView, uid).handleResult()
    }

    override fun setupRemoteVideoCanvas(view: NERoomVideoView?, userUuid: String): Int {
        RoomLog.api(TAG, "setupRemoteVideoCanvas，userUuid:$userUuid")
        val event = ApiEvent("setupRemoteVideoCanvas")
        event.addParam("userUuid", userUuid)
        // Unlike the sub-stream form, this reports an event, but only after the uid lookup
        // succeeds. An unknown user returns -1 and nothing is reported.
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.setupRemoteVideoCanvas(view?.rtcVideoView, uid)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun setupRemoteVideoSubStreamRender(videoRender: IVideoRender?, userUuid: String): Int {
        RoomLog.api(TAG, "setupRemoteSubStreamVideoRender: videoRender=$videoRender, userUuid=$userUuid")
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        return rtcRepository.setupRemoteSubStreamVideoCanvas(videoRender, uid).handleResult()
    }

    override fun setupRemoteVideoRender(videoRender: IVideoRender?, userUuid: String): Int {
        RoomLog.api(TAG, "setupRemoteVideoRender: videoRender=$videoRender, userUuid=$userUuid")
        val event = ApiEvent("setupRemoteVideoCanvas")
        event.addParam("userUuid", userUuid)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.setupRemoteVideoCanvas(videoRender, uid)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    /**
     * The subscribe and unsubscribe methods here share one pattern: a uid lookup that returns -1
     * on failure, one engine call with true to subscribe or false to unsubscribe, and an event
     * carrying the raw engine code.
     */
    override fun subscribeRemoteAudioStream(userUuid: String): Int {
        RoomLog.api(TAG, "subscribeRemoteAudioStream: userUuid=$userUuid")
        val event = ApiEvent("subscribeRemoteAudioStream")
        event.addParam("userUuid", userUuid)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteAudioStream(uid, true)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun subscribeRemoteAudioSubStream(userUuid: String): Int {
        RoomLog.api(TAG, "subscribeRemoteAudioSubStream: userUuid=$userUuid")
        val event = ApiEvent("subscribeRemoteAudioSubStream")
        event.addParam("userUuid", userUuid)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteAudioSubStream(uid, true)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun subscribeRemoteVideoSubStream(userUuid: String): Int {
        RoomLog.api(TAG, "subscribeRemoteSubStreamVideo: userUuid=$userUuid")
        val event = ApiEvent("subscribeRemoteVideoSubStream")
        event.addParam("userUuid", userUuid)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteSubStreamVideo(uid, true)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun subscribeRemoteVideoStream(
        userUuid: String,
        streamType: NEVideoStreamType
    ): Int {
        RoomLog.api(TAG, "subscribeRemoteVideoStream: userUuid=$userUuid, streamType=$streamType")
        val event = ApiEvent("subscribeRemoteVideoStream")
        event.addParam("userUuid", userUuid)
        event.addParam("streamType", streamType)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteVideoStream(uid, streamType, true)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun unsubscribeRemoteAudioStream(userUuid: String): Int {
        RoomLog.api(TAG, "unsubscribeRemoteAudioStream: userUuid=$userUuid")
        val event = ApiEvent("unsubscribeRemoteAudioStream")
        event.addParam("userUuid", userUuid)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteAudioStream(uid, false)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun unsubscribeRemoteAudioSubStream(userUuid: String): Int {
        RoomLog.api(TAG, "subscribeRemoteAudioSubStream: userUuid=$userUuid")
        val event = ApiEvent("unsubscribeRemoteAudioSubStream")
        event.addParam("userUuid", userUuid)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteAudioSubStream(uid, false)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun unsubscribeRemoteVideoSubStream(userUuid: String): Int {
        RoomLog.api(TAG, "unsubscribeRemoteSubStreamVideo: userUuid=$userUuid")
        val event = ApiEvent("unsubscribeRemoteVideoSubStream")
        event.addParam("userUuid", userUuid)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteSubStreamVideo(uid, false)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun unsubscribeRemoteVideoStream(
        userUuid: String,
        streamType: NEVideoStreamType
    ): Int {
        RoomLog.api(TAG, "unsubscribeRemoteVideoStream: userUuid=$userUuid")
        val event = ApiEvent("unsubscribeRemoteVideoStream")
        event.addParam("userUuid", userUuid)
        event.addParam("streamType", streamType)
        val uid = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        val result = rtcRepository.subscribeRemoteVideoStream(uid, streamType, false)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    /**
     * Returns false without asking the engine when RTC is unsupported.
     */
    override fun isSpeakerphoneOn() = isSupported() && rtcRepository.isSpeakerphoneOn()

    override fun setSpeakerphoneOn(on: Boolean): Int {
        RoomLog.api(TAG, "setSpeakerphoneOn: on=$on")
        val event = ApiEvent("setSpeakerphoneOn")
        event.addParam("enable", on)
        val result = rtcRepository.setSpeakerphoneOn(on)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun startScreenShare(
        screenShareResultData: Intent,
        mediaProjectionCallback: MediaProjection.Callback,
        callback: NECallback<Unit>?
    ) {
        RoomLog.api(TAG, "startLocalScreenShare")

        launch {
            val event = ApiEvent("startScreenShare")
            val apiCallback = ApiEventCallback(roomApiReporter, event, callback)

            // Leaves with -1 when the engine has not confirmed the join.
            if (!myself.isInRtcChannelOnClientSide) {
                apiCallback.onResult(-1, "Not in rtc channel")
                return@launch
            }

            val config = NERtcScreenConfig()
            // The role's screen profile and fps are used only when present, together with motion
            // content and quality-keeping degradation; otherwise the config keeps its defaults.
            roomData.localMember.role.params?.screen?.let {
                config.videoProfile = RtcUtils.getRtcVideoProfile(it.videoProfile)
                config.frameRate = RtcUtils.getRtcVideoFrameRate(it.fps)
                config.contentPrefer = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION
                config.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY
            }

            // The server's subVideo stream is set first. Capture starts in StartScreenShareAction
            // only on success.
            retrofitRoomService.updateMemberStream(
                roomUuid,
                userUuid,
                "subVideo",
                mapOf("value" to 1)
            ).onSuccess(
                screenShareSuccessBlock(
                    config,
                    screenShareResultData,
                    mediaProjectionCallback,
                    apiCallback
                )
            ).onFailure(screenShareFailureBlock(apiCallback))
        }
    }

    override fun stopScreenShare(callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "stopLocalScreenShare")

        val event = ApiEvent("stopScreenShare")
        val apiCallback = ApiEventCallback(roomApiReporter, event, callback)

        launch(apiCallback) {
            // Returns -1 with no request when the local member is not sharing. Otherwise it
            // deletes the subVideo stream on the server and runs StopScreenShareAction only on
            // success.
            if (!roomData.localMember.isSharingScreen) {
                NEResult<Unit>(code = -1, msg = "Local member is not sharing screen")
            } else {
                retrofitRoomService.deleteMemberStream(roomUuid, userUuid, "subVideo")
                    .also {
                        RoomLog.i(TAG, "stopLocalScreenShare: ${it.toShortString()}")
                    }.onSuccess(
                        stopScreenShareSuccessBlock()
                    )
            }
        }
    }

    override fun pauseLocalVideoCapture(): Int {
        RoomLog.api(TAG, "pauseLocalVideoCapture")
        val event = ApiEvent("pauseLocalVideoCapture")
        // Mutes the local video stream in the engine only; isVideoOn and the server are left as
        // they are.
        val result = rtcRepository.muteLocalVideoStream(true)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun resumeLocalVideoCapture(): Int {
        RoomLog.api(TAG, "resumeLocalVideoCapture")
        val event = ApiEvent("resumeLocalVideoCapture")
        val result = rtcRepository.muteLocalVideoStream(false)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun setAudioProfile(profile: Int, scenario: Int): Int {
        RoomLog.api(TAG, "setAudioProfile: profile=$profile, scenario=$scenario")
        return rtcRepository.setLocalAudioProfile(profile, scenario).handleResult()
    }

    override fun setChannelProfile(value: Int): Int {
        RoomLog.api(TAG, "setChannelProfile: value=$value")
        return rtcRepository.setChannelProfile(value).handleResult()
    }

    override fun setClientRole(role: Int): Int {
        RoomLog.api(TAG, "setClientRole: role=$role")
        val event = ApiEvent("setClientRole")
        event.addParam("role", role)
        val result = rtcRepository.setClientRole(role)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun pauseLocalAudioRecording(): Int {
        RoomLog.api(TAG, "pauseLocalAudioRecording")
        val event = ApiEvent("pauseLocalAudioRecording")
        // Mutes the local audio stream in the engine only; isAudioOn, publishing and the server
        // are left as they are.
        val ret = rtcRepository.muteLocalAudioStream(true)
        event.setResult(ret)
        roomApiReporter.reportEvent(event)
        return ret.handleResult()
    }

    override fun resumeLocalAudioRecording(): Int {
        RoomLog.api(TAG, "resumeLocalAudioRecording")
        val event = ApiEvent("resumeLocalAudioRecording")
        val ret = rtcRepository.muteLocalAudioStream(false)
        event.setResult(ret)
        roomApiReporter.reportEvent(event)
        return ret.handleResult()
    }

    override fun enableLoopbackRecording(
        enable: Boolean,
        data: Intent?,
        callback: MediaProjection.Callback?
    ): Int {
        RoomLog.api(TAG, "enableLoopbackRecording: enable=$enable")
        val event = ApiEvent("enableLoopbackRecording")
        event.addParam("enable", enable)
        // Loopback recording needs local audio, so enabling first turns local audio on if needed.
        // If that fails, the call returns -1 and reports it.
        if (enable && !audioEnabled) {
            enableLocalAudio()
            if (!audioEnabled) {
                RoomLog.i(TAG, "enable local audio failed for loopback recording")
                event.setResult(-1)
                roomApiReporter.reportEvent(event)
                return -1
            }
        }
        val result = rtcRepository.enableLoopbackRecording(enable, data, callback).handleResult()
        RoomLog.i(TAG, "enableLoopbackRecording: enable=$enable, result=$result")
        // Only a 0 result updates the audio-share publish half. With the microphone muted and not
        // publishing, enabling loopback turns publishing on, and disabling it turns publishing off
        // again.
        if (result == 0) {
            enableAudioPubForAudioShare = enable
        }
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result
    }

    override fun enableLocalSubStreamAudio(): Int {
        RoomLog.api(TAG, "enableLocalSubStreamAudio")
        val event = ApiEvent("enableLocalSubStreamAudio")
        val result = rtcRepository.enableLocalSubStreamAudio(true)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun disableLocalSubStreamAudio(): Int {
        RoomLog.api(TAG, "disableLocalSubStreamAudio")
        val event = ApiEvent("enableLocalSubStreamAudio")
        val result = rtcRepository.enableLocalSubStreamAudio(false)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun enableEarBack(volume: Int): Int {
        RoomLog.api(TAG, "enableEarBack: volume=$volume")
        val event = ApiEvent("enableEarBack")
        event.addParam("volume", volume)
        // Ear-back on at the given volume; disableEarBack passes volume 0.
        val result = rtcRepository.enableEarBack(true, volume)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun disableEarBack(): Int {
        RoomLog.api(TAG, "disableEarBack")
        val event = ApiEvent("disableEarBack")
        val result = rtcRepository.enableEarBack(false, 0)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun setLocalVoicePitch(pitch: Double): Int {
        RoomLog.api(TAG, "setLocalVoicePitch: pitch=$pitch")
        return rtcRepository.setLocalVoicePitch(pitch).handleResult()
    }

    override fun setLocalVoiceReverbParam(param: NERoomReverbParam): Int {
        RoomLog.api(TAG, "setLocalVoiceReverbParam: param=$param")
        // Copies all six reverb fields into the SDK's own param type.
        val ret = rtcRepository.setLocalVoiceReverbParam(
            NERtcReverbParam().apply {
                wetGain = param.wetGain
                dryGain = param.dryGain
                damping = param.damping
                decayTime = param.decayTime
                preDelay = param.preDelay
                roomSize = param.roomSize
            }
        )
        return ret.handleResult()
    }

    override fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int {
        RoomLog.api(
            TAG,
            "setLocalVoiceEqualization: bandFrequency=$bandFrequency, bandGain=$bandGain"
        )
        return rtcRepository.setLocalVoiceEqualization(bandFrequency, bandGain).handleResult()
    }

    override fun startAudioMixing(option: NERoomCreateAudioMixingOption): Int {
        RoomLog.api(TAG, "startAudioMixing: option=$option")
        val event = ApiEvent("startAudioMixing")
        event.addParam("options", option)
        val result = rtcRepository.startAudioMixing(
            NERtcCreateAudioMixingOption().apply {
                path = option.path
                loopCount = option.loopCount
                sendEnabled = option.sendEnabled
                sendVolume = option.sendVolume
                playbackEnabled = option.playbackEnabled
                playbackVolume = option.playbackVolume
                startTimeStamp = option.startTimeStamp
                // Only the sub stream type maps to the SDK's sub stream; every other value goes to
                // the main stream.
                sendWithAudioType =
                    when (option.sendWithAudioType) {
                        NERoomRtcAudioStreamType.NERtcAudioStreamTypeSub -> NERtcAudioStreamType.kNERtcAudioStreamTypeSub
                        else -> NERtcAudioStreamType.kNERtcAudioStreamTypeMain
                    }
            }
        )
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun pauseAudioMixing(): Int {
        RoomLog.api(TAG, "pauseAudioMixing")
        val event = ApiEvent("pauseAudioMixing")
        val result = rtcRepository.pauseAudioMixing()
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun resumeAudioMixing(): Int {
        RoomLog.api(TAG, "resumeAudioMixing")
        val event = ApiEvent("resumeAudioMixing")
        val result = rtcRepository.resumeAudioMixing()
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun stopAudioMixing(): Int {
        RoomLog.api(TAG, "stopAudioMixing")
        val event = ApiEvent("stopAudioMixing")
        val result = rtcRepository.stopAudioMixing()
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun setAudioMixingPlaybackVolume(volume: Int): Int {
        RoomLog.api(TAG, "setAudioMixingPlaybackVolume: volume=$volume")
        return rtcRepository.setAudioMixingPlaybackVolume(volume).handleResult()
    }

    override fun setAudioMixingSendVolume(volume: Int): Int {
        RoomLog.api(TAG, "setAudioMixingSendVolume: volume=$volume")
        return rtcRepository.setAudioMixingSendVolume(volume).handleResult()
    }

    override fun getAudioMixingCurrentPosition(): Long {
        RoomLog.api(TAG, "getAudioMixingCurrentPosition")
        return rtcRepository.getAudioMixingCurrentPosition()
    }

    override fun setAudioMixingPitch(pitch: Int): Int {
        RoomLog.api(TAG, "setAudioMixingPitch: pitch=$pitch")
        return rtcRepository.setAudioMixingPitch(pitch).handleResult()
    }

    override fun getAudioMixingPitch(): Int {
        RoomLog.api(TAG, "getAudioMixingPitch")
        return rtcRepository.getAudioMixingPitch()
    }

    override fun setEffectSendVolume(effectId: Int, volume: Int): Int {
        RoomLog.api(TAG, "setEffectSendVolume: effectId=$effectId, volume=$volume")
        return rtcRepository.setEffectSendVolume(effectId, volume).handleResult()
    }

    override fun getEffectSendVolume(effectId: Int): Int {
        RoomLog.api(TAG, "getEffectSendVolume: effectId=$effectId")
        return rtcRepository.getEffectSendVolume(effectId)
    }

    override fun setEffectPlaybackVolume(effectId: Int, volume: Int): Int {
        RoomLog.api(TAG, "setEffectPlaybackVolume: effectId=$effectId, volume=$volume")
        return rtcRepository.setEffectPlaybackVolume(effectId, volume).handleResult()
    }

    override fun getEffectPlaybackVolume(effectId: Int): Int {
        RoomLog.api(TAG, "getEffectPlaybackVolume: effectId=$effectId")
        return rtcRepository.getEffectPlaybackVolume(effectId)
    }

    override fun setEffectPitch(effectId: Int, pitch: Int): Int {
        RoomLog.api(TAG, "setEffectPitch: effectId=$effectId, pitch=$pitch")
        return rtcRepository.setEffectPitch(effectId, pitch).handleResult()
    }

    override fun getEffectPitch(effectId: Int): Int {
        RoomLog.api(TAG, "getEffectPitch: effectId=$effectId")
        return rtcRepository.getEffectPitch(effectId)
    }

    override fun playEffect(effectId: Int, option: NERoomCreateAudioEffectOption): Int {
        RoomLog.api(TAG, "playEffect: effectId=$effectId, option=$option")
        val event = ApiEvent("playEffect")
        event.addParam("effectId", effectId)
        event.addParam("options", option)
        // Same conversion as startAudioMixing plus progressInterval, with the effect id passed
        // alongside.
        val result = rtcRepository.playEffect(
            effectId,
            NERtcCreateAudioEffectOption().apply {
                path = option.path
                loopCount = option.loopCount
                sendEnabled = option.sendEnabled
                sendVolume = option.sendVolume
                playbackEnabled = option.playbackEnabled
                playbackVolume = option.playbackVolume
                startTimestamp = option.startTimestamp
                progressInterval = option.progressInterval
                sendWithAudioType =
                    when (option.sendWithAudioType) {
                        NERoomRtcAudioStreamType.NERtcAudioStreamTypeSub -> NERtcAudioStreamType.kNERtcAudioStreamTypeSub
                        else -> NERtcAudioStreamType.kNERtcAudioStreamTypeMain
                    }
            }
        )
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun pauseEffect(effectId: Int): Int {
        RoomLog.api(TAG, "pauseEffect: effectId=$effectId")

        val event = ApiEvent("pauseEffect")
        event.addParam("effectId", effectId)
        val result = rtcRepository.pauseEffect(effectId)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun resumeEffect(effectId: Int): Int {
        RoomLog.api(TAG, "resumeEffect: effectId=$effectId")
        val event = ApiEvent("resumeEffect")
        event.addParam("effectId", effectId)
        val result = rtcRepository.resumeEffect(effectId)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun stopEffect(effectId: Int): Int {
        RoomLog.api(TAG, "stopEffect: effectId=$effectId")
        val event = ApiEvent("stopEffect")
        event.addParam("effectId", effectId)
        val result = rtcRepository.stopEffect(effectId)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun stopAllEffects(): Int {
        RoomLog.api(TAG, "stopAllEffects")
        val event = ApiEvent("stopAllEffects")
        val ret = rtcRepository.stopAllEffects()
        event.setResult(ret)
        roomApiReporter.reportEvent(event)
        return ret.handleResult()
    }

    override fun getEffectDurationWithId(effectId: Int): Long {
        RoomLog.api(TAG, "getEffectDurationWithId: effectId=$effectId")
        return rtcRepository.getEffectDurationWithId(effectId)
    }

    override fun setEffectPositionWithId(effectId: Int, pos: Long): Int {
        RoomLog.api(TAG, "setEffectPositionWithId: effectId=$effectId, pos=$pos")
        return rtcRepository.setEffectPositionWithId(effectId, pos).handleResult()
    }

    override fun getEffectCurrentPositionWithId(effectId: Int): Long {
        RoomLog.api(TAG, "getEffectCurrentPositionWithId: effectId=$effectId")
        return rtcRepository.getEffectCurrentPositionWithId(effectId)
    }

    /**
     * Internal only; it delegates the loopback volume to the engine like the other volume calls.
     */
    internal fun adjustLoopBackRecordingSignalVolume(volume: Int): Int {
        RoomLog.i(TAG, "adjustLoopBackRecordingSignalVolume: volume=$volume")
        return rtcRepository.adjustLoopBackRecordingSignalVolume(volume).handleResult()
    }

    override fun adjustUserPlaybackSignalVolume(userUuid: String, volume: Int): Int {
        RoomLog.api(TAG, "adjustUserPlaybackSignalVolume,uid:$userUuid")
        // Returns -1 for an unknown user or a non-numeric rtcUid, otherwise the engine's result
        // for that uid.
        val rtcId = roomData.uid2members[userUuid]?.rtcUid?.toLongOrNull() ?: return -1
        return rtcRepository.adjustUserPlaybackSignalVolume(rtcId, volume).handleResult()
    }

    override fun setRecordDeviceMute(isMute: Boolean): Int {
        RoomLog.api(TAG, "setRecordDeviceMute: mute=$isMute")
        val event = ApiEvent("setRecordDeviceMute")
        event.addParam("mute", isMute)
        val result = rtcRepository.setRecordDeviceMute(isMute)
        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun enableAudioAINS(value: Boolean): Int {
        RoomLog.api(TAG, "enableAudioAINS: $value")
        val event = ApiEvent("enableAudioAINS")
        event.addParam("enable", value)
        // The engine's return is not checked. A supported room reports and returns 0, and an
        // unsupported one gets -1 without an engine call.
        return if (isSupported()) {
            rtcRepository.enableAudioAINS(value)
            event.setResult(0)
            0
        } else {
            event.setResult(-1)
            -1
        }.also { roomApiReporter.reportEvent(event) }
    }

    override fun sendSEIMsg(seiMsg: String) {
        rtcRepository.sendSEIMsg(seiMsg)
    }

    override fun setMixedAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int {
        RoomLog.api(TAG, "setMixedAudioFrameParameters: format=$format")
        // Copies channels, sample rate and op mode into the SDK request format.
        return rtcRepository.setMixedAudioFrameParameters(
            NERtcAudioFrameRequestFormat().apply {
                channels = format.channels
                sampleRate = format.sampleRate
                opMode = format.opMode
            }
        ).handleResult()
    }

    override fun setRecordingAudioFrameParameters(format: NERoomRtcAudioFrameRequestFormat): Int {
        RoomLog.api(TAG, "setRecordingAudioFrameParameters: format=$format")
        return rtcRepository.setRecordingAudioFrameParameters(
            NERtcAudioFrameRequestFormat().apply {
                channels = format.channels
                sampleRate = format.sampleRate
                opMode = format.opMode
            }
        ).handleResult()
    }

    override fun setAudioFrameObserver(observer: NERoomRtcAudioFrameObserver?): Int {
        RoomLog.api(TAG, "setAudioFrameObserver: observer=$observer")
        // A non-null observer is wrapped in an adapter that also gets roomData; null is passed on
        // as null.
        return rtcRepository.setAudioFrameObserver(
            observer?.let {
                RtcAudioFrameObserverAdapter(
                    it,
                    roomData
                )
            }
        ).handleResult()
    }

    override fun setExternalVideoSource(enable: Boolean): Int {
        RoomLog.api(TAG, "setExternalVideoSource")
        return rtcRepository.setExternalVideoSource(enable).handleResult()
    }

    override fun pushExternalVideoFrame(frame: NERoomVideoFrame): Int {
        // Turns the repository's boolean into 0 for true and -1 for false.
        return if (rtcRepository.pushExternalVideoFrame(frame)) 0 else -1
    }

    override fun enableEncryption(gmEncryptKey: String, encryptionMode: NEEncryptionMode): Int {
        RoomLog.api(
            TAG,
            "enableEncryption: encryptionMode=$encryptionMode"
        )

        val event = ApiEvent("enableEncryption")
        // Only the mode goes into the log and the event; the key is passed to the repository
        // alone.
        event.addParam("encryptionMode", encryptionMode)

        val result = rtcRepository.enableEncryption(gmEncryptKey, encryptionMode)

        event.setResult(result)
        roomApiReporter.reportEvent(event)
        return result.handleResult()
    }

    override fun disableEncryption(): Int {
        RoomLog.api(TAG, "disableEncryption")
        return rtcRepository.disableEncryption().handleResult()
    }

    override fun setParameters(parameter: String, value: Any) {
        RoomLog.api(TAG, "setParameters: parameter=$parameter, value=$value")
        return rtcRepository.setParameters(parameter, value)
    }

    override fun getParameter(parameterKey: String, extraInfo: String): String {
        RoomLog.api(TAG, "getParameter: parameterKey=$parameterKey, extraInfo=$extraInfo")
        return rtcRepository.getParameter(parameterKey, extraInfo)
    }

    override fun destroy() {
        RoomLog.api(TAG, "destroy")
        // Teardown order: drop the join callback and remove the listener first, so engine
        // callbacks stop arriving. Then release the local render, disable audio and video only if
        // they were on, and release the repository for this room. Pending mute syncs are cancelled
        // last.
        joinRtcChannelCallback = null
        rtcRepository.apply {
            rtcCallback?.let {
                removeListener(it)
            }
            releaseLocalVideoRender()
            if (audioEnabled) {
                enableLocalAudio(false)
            }
            if (videoEnabled) {
                enableLocalVideo(false)
            }
            release(roomUuid)
        }
        cancelSyncAudioMuteStateJob()
        cancelSyncVideoMuteStateJob()
    }

    override fun getScreenSharingUserUuid(): String? {
        // Reads the value from the room context found through NERoomKit's room service. It is null
        // when no context exists for this room or the context is not a RoomContextImpl.
        return (
            NERoomKit.getInstance().getService(NERoomService::class.java)
                .getRoomContext(roomUuid) as? RoomContextImpl
            )?.screenShareUserUuid
    }

    override fun setStreamAlignmentProperty(enable: Boolean) {
        RoomLog.api(TAG, "setStreamAlignmentProperty: enable=$enable")
        val event = ApiEvent("setStreamAlignmentProperty")
        event.addParam("enable", enable)
        rtcRepository.setStreamAlignmentProperty(enable)
        event.setResult(0)
        roomApiReporter.reportEvent(event)
    }

    override fun setEffectPosition(effectId: Int, pos: Long): Int {
        RoomLog.api(TAG, "setEffectPosition: effectId=$effectId, pos=$pos")
        return rtcRepository.setEffectPosition(effectId, pos).handleResult()
    }

    override fun startAudioDump(type: NEAudioDumpType): Int {
        // ALL maps to 1, WAV to 2 and PCM to 0 for the repository.
        return rtcRepository.startAudioDump(
            when (type) {
                NEAudioDumpType.ALL -> 1
                NEAudioDumpType.WAV -> 2
                NEAudioDumpType.PCM -> 0
            }
        ).handleResult()
    }

    override fun stopAudioDump(): Int {
        return rtcRepository.stopAudioDump().handleResult()
    }

    override fun enableAudioVolumeIndication(enable: Boolean, interval: Int): Int {
        RoomLog.api(TAG, "enableAudioVolumeIndication: enable=$enable, interval=$interval")
        // The two-argument form passes false for voice activity detection.
        return enableAudioVolumeIndication(enable, interval, false)
    }

    override fun enableMediaPub(type: Int, enable: Boolean): Int {
        RoomLog.api(TAG, "enableMediaPub: $type $enable")
        return rtcRepository.enableMediaPub(type, enable).handleResult()
    }

    private fun updateAudioMediaPubState() {
        // Audio is published when either half wants it: microphone false and audio share true
        // still gives true. The engine's return goes to lastRtcErrorCode, which the mute flows
        // read right after assigning enableAudioPubForMicrophone.
        val enable = enableAudioPubForMicrophone || enableAudioPubForAudioShare
        RoomLog.i(TAG, "updateAudioMediaPubState: $enable")
        lastRtcErrorCode = rtcRepository.enableAudioMediaPub(enable)
    }

    override fun getAudioBannedMembers(callback: NECallback<List<NERoomMember>>) {
        RoomLog.api(TAG, "getAudioBannedMembers callback=$callback")
        // Collects the room context's remote members that are audio banned, then appends the local
        // member if it is banned too. A missing context gives -1 with an empty list, and
        // unsupported RTC gives -1.
        launch {
            if (isSupported()) {
                val roomContext = NERoomKit.getInstance().getService(NERoomService::class.java)
                    .getRoomContext(roomUuid) ?: run {
                    callback.onResult(-1, "roomContext is null", arrayListOf())
                    return@launch
                }
                val memberList = ArrayList<NERoomMember>().apply {
                    roomContext.remoteMembers.forEach {
                        if (it.isAudioBanned) {
                            add(it)
                        }
                    }
                    if (roomContext.localMember.isAudioBanned) {
                        add(roomContext.localMember)
                    }
                }
                callback.onResult(0, "", memberList)
            } else {
                callback.onResult(-1, "Feature unsupported")
            }
        }
    }

    override fun banMemberAudio(
        userUuid: String,
        duration: Long,
        notifyExt: String?,
        callback: NECallback<Unit>?
    ) {
        RoomLog.api(
            TAG,
            "banMemberAudio userUuid=$userUuid, duration=$duration, notifyExt=$notifyExt，callback=$callback"
        )
        // Calls the server's member mute with true in the fourth argument and null in the fifth;
        // banMemberVideo swaps the two. duration and notifyExt pass through unchanged.
        launch(callback) {
            retrofitRoomService.muteMember(
                roomData.roomUuid,
                userUuid,
                null,
                true,
                null,
                duration,
                notifyExt
            )
        }
    }

    override fun getVideoBannedMembers(callback: NECallback<List<NERoomMember>>) {
        RoomLog.api(TAG, "getVideoBannedMembers callback=$callback")
        // Same as getAudioBannedMembers, filtered by the video ban flag.
        launch {
            if (isSupported()) {
                val roomContext = NERoomKit.getInstance().getService(NERoomService::class.java)
                    .getRoomContext(roomUuid) ?: run {
                    callback.onResult(-1, "roomContext is null", arrayListOf())
                    return@launch
                }
                val memberList = ArrayList<NERoomMember>().apply {
                    roomContext.remoteMembers.forEach {
                        if (it.isVideoBanned) {
                            add(it)
                        }
                    }
                    if (roomContext.localMember.isVideoBanned) {
                        add(roomContext.localMember)
                    }
                }
                callback.onResult(0, "", memberList)
            } else {
                callback.onResult(-1, "Feature unsupported")
            }
        }
    }

    override fun banMemberVideo(
        userUuid: String,
        duration: Long,
        notifyExt: String?,
        callback: NECallback<Unit>?
    ) {
        RoomLog.api(
            TAG,
            "banMemberVideo userUuid=$userUuid, duration=$duration, notifyExt=$notifyExt，callback=$callback"
        )
        launch(callback) {
            retrofitRoomService.muteMember(
                roomData.roomUuid,
                userUuid,
                null,
                null,
                true,
                duration,
                notifyExt
            )
        }
    }

    override fun unbanMemberAudio(userUuid: String, notifyExt: String?, callback: NECallback<Unit>?) {
        RoomLog.api(
            TAG,
            "unbanMemberAudio userUuid=$userUuid, notifyExt=$notifyExt，callback=$callback"
        )
        // Lifts the ban through the server's cancel request with the same argument layout as
        // banMemberAudio and a null duration.
        launch(callback) {
            retrofitRoomService.cancelMuteMember(
                roomData.roomUuid,
                userUuid,
                null,
                true,
                null,
                null,
                notifyExt
            )
        }
    }

    override fun unbanMemberVideo(
        userUuid: String,
        notifyExt: String?,
        callback: NECallback<Unit>?
    ) {
        RoomLog.api(
            TAG,
            "unbanMemberVideo userUuid=$userUuid, notifyExt=$notifyExt，callback=$callback"
        )
        // Video counterpart of unbanMemberAudio, with true in the fifth argument.
        launch(callback) {
            retrofitRoomService.cancelMuteMember(
                roomData.roomUuid,
                userUuid,
                null,
                null,
                true,
                null,
                notifyExt
            )
        }
    }

    // The steps of the calls above, each one of the small action classes of this package.

    private suspend fun joinRtcChannelBlock(event: IntervalEvent): NEResult<String> =
        JoinRtcChannelTokenFetcher(this, event)()

    /**
     * Starts the engine join with the fetched token through JoinChannelCallback.
     */
    private fun joinRtcChannelSuccessBlock(
        rtcToken: String,
        event: IntervalEvent,
        callback: IntervalEventCallback<Unit>
    ) = JoinChannelCallback(this, event, callback)(rtcToken)

    private fun joinRtcChannelFailureBlock(callback: IntervalEventCallback<Unit>) =
        FetchRtcTokenErrorCallback(callback)

    private fun leaveRtcChannelSuccessBlock() = LeaveRtcChannelAction(this)

    /**
     * A single object handles every failed leave.
     */
    private val leaveRtcChannelFailureBlock = LeaveRtcChannelFailed

    /**
     * Captures the sequence taken before the launch, so the sync sends this mute's own number even
     * if a later request has taken a newer one since.
     */
    private fun muteMyAudioSyncBlock(sequence: Int): suspend CoroutineScope.() -> NEResult<Unit> =
        { muteMyAudioStream(this@RtcControllerImpl, sequence) }

    private fun muteMyVideoSyncBlock(sequence: Int): suspend CoroutineScope.() -> NEResult<Unit> =
        { muteMyVideoStream(this@RtcControllerImpl, sequence) }

    /**
     * Creates the step that runs after a successful unmute, carrying the event and the chosen
     * publish setting.
     */
    private fun unmuteMyAudioSuccessBlock(event: IntervalEvent, enableMediaPub: Boolean) =
        UnmuteMyAudioInnerCallback(event, this, enableMediaPub)

    private fun unmuteMyVideoSuccessBlock(event: IntervalEvent) = UnmuteMyVideoCallback(event, this)

    private fun mediaRelaySuccessBlock(callback: NECallback<Unit>?) = StartChannelMediaRelayAction(this, callback)

    private fun mediaRelayFailureBlock(callback: NECallback<Unit>?) = StartChannelMediaRelayFailed(callback)

    /**
     * Bundles the screen config, projection data and callbacks for StartScreenShareAction.
     */
    private fun screenShareSuccessBlock(
        config: NERtcScreenConfig,
        data: Intent,
        mediaProjectionCallback: MediaProjection.Callback,
        callback: ApiEventCallback<Unit>
    ) = StartScreenShareAction(this, config, data, mediaProjectionCallback, callback)

    private fun screenShareFailureBlock(callback: ApiEventCallback<Unit>) = StartScreenShareFailed(callback)

    private fun stopScreenShareSuccessBlock() = StopScreenShareAction(this)
}
