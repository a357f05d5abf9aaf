/*
 * Wraps the RTC engine for each room: getInstance creates one repository per room uuid when first
 * asked, and release drops it. initialize starts the engine with this repository as its callback
 * and tells GlobalEventDispatcher before and after. The many one-line methods forward to the
 * engine, convert room kit types where needed and return the engine's codes. Every engine callback
 * is sent on to the registered listeners, including those added through engineWrapper. Release
 * clears all listeners, so they must be added again after a new initialize.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEncryptionConfig
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcLastmileProbeConfig
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEEncryptionMode
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.NERtcWrapper
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.impl.GlobalEventDispatcher
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * The RTC engine as a room sees it. The engine is one per process: the repository of the room
 * that initialises it holds it until release, and fans the engine's events out to its listeners.
 */
internal class RTCRepository private constructor(private val roomUuid: String) : NERtcCallbackEx {

  companion object {
    private const val TAG = "RTCRepository"
    /**
     * An engine parameter key, set during initialize from its autoSubscribeAudio argument.
     */
    private const val KEY_AUTO_SUBSCRIBE_AUDIO = "key_auto_subscribe_audio"
    /**
     * Holds one repository per room uuid; an entry is removed only through release.
     */
    private val repositories = HashMap<String, RTCRepository>()

    /**
     * Creates the repository the first time a uuid is asked for, then returns the same one until
     * release removes it.
     */
    fun getInstance(roomUuid: String): RTCRepository =
      repositories.getOrPut(roomUuid) { RTCRepository(roomUuid) }

    /**
     * Read through the engine class, not through this room's engine property.
     */
    fun getVersion(): String = NERtcEx.version().versionName
  }

  /**
   * Resolved through RTCRepositoryEngineGetter on every access and never stored here. Every method
   * below goes through it, whether or not initialize has succeeded.
   */
  private val engine: NERtcEx
    get() = RTCRepositoryEngineGetter()

  /**
   * Set only by a successful initialize and cleared by release. It gates
   * engineWrapper.getRtcEngine but none of the other methods.
   */
  private var initialized = false

  /**
   * Receives every engine callback that reaches this repository. It is filled by addListener and
   * engineWrapper and emptied by release.
   */
  private val listeners = ListenerRegistry<NERtcCallbackEx>()

  /**
   * What listeners of the global events get: the engine while it is initialised, and a way to
   * hear its events.
   */
  val engineWrapper: NERtcWrapper = object : NERtcWrapper {
    // Returns null before a successful initialize and after release, so global listeners see the
    // engine only while it is initialised.
    override fun getRtcEngine(): NERtcEx? = if (initialized) engine else null

    // Uses the same registry as addListener, so these callbacks hear every engine event and are
    // dropped by release.
    override fun addRtcCallback(callback: NERtcCallbackEx) = listeners.addListener(callback)

    override fun removeRtcCallback(callback: NERtcCallbackEx) = listeners.removeListener(callback)
  }

  /**
   * The roomUuid argument is only put into the two notifications; the field keeps the uuid the
   * repository was created with. Returns 0 on success, or -1 if init or setParameters throws.
   */
  fun initialize(
    context: Context,
    roomUuid: String,
    appKey: String,
    option: NERtcOption,
    autoSubscribeAudio: Boolean
  ): Int {
    // This is sent before init, so global listeners can act before the engine starts.
    GlobalEventDispatcher.notifyEvent(RTCRepositoryBeforeEngineInitialize(roomUuid, this))
    val code = try {
      // This repository is passed as the engine's callback, so engine events reach the forwarding
      // overrides at the end of the class.
      engine.init(context, appKey, this, option)
      // This is applied right after init; for example, autoSubscribeAudio true stores true under
      // the auto-subscribe key.
      engine.setParameters(NERtcParameters().apply { setObject(KEY_AUTO_SUBSCRIBE_AUDIO, autoSubscribeAudio) })
      // This is reached only when both calls above return without throwing.
      initialized = true
      0
    } catch (e: Exception) {
      // Any exception is logged and becomes -1, and initialized keeps its value.
      RoomLog.e(TAG, "init engine failed", e)
      -1
    }
    // This is sent on failure as well; a listener can tell the outcome from
    // engineWrapper.getRtcEngine returning null.
    GlobalEventDispatcher.notifyEvent(RTCRepositoryAfterEngineInitialize(roomUuid, this))
    return code
  }

  /**
   * The order is: notify, release the engine, mark it uninitialised, clear the listeners, then
   * remove the map entry under the given uuid. A later getInstance for that uuid then builds a
   * fresh repository.
   */
  fun release(roomUuid: String) {
    GlobalEventDispatcher.notifyEvent(RTCRepositoryBeforeEngineRelease(roomUuid, this))
    // This is not guarded by initialized, so it reaches the engine even when initialize failed.
    engine.release()
    initialized = false
    // Drops listeners added through both addListener and engineWrapper; a preview's callback, for
    // example, must be added again after the next initialize.
    listeners.clear()
    // The removal uses the argument, not the field this repository was created with.
    repositories.remove(roomUuid)
  }

  /**
   * A listener added before initialize receives events once initialize succeeds, and it stays
   * until release.
   */
  fun addListener(listener: NERtcCallbackEx) = listeners.addListener(listener)

  fun removeListener(listener: NERtcCallbackEx) = listeners.removeListener(listener)

  // ---- channel ----

  fun joinChannel(token: String, channelName: String, uid: Long): Int = engine.joinChannel(token, channelName, uid)

  /**
   * Returns the engine code unchanged, as do the other Int wrappers here.
   */
  fun leaveChannel(): Int = engine.leaveChannel()

  /**
   * This is read from the engine property on each call, never cached.
   */
  fun getNtpTimeOffset(): Long = engine.ntpTimeOffset

  fun setChannelProfile(profile: Int): Int = engine.setChannelProfile(profile)

  fun setClientRole(role: Int): Int = engine.setClientRole(role)

  fun setLocalAudioProfile(profile: Int, scenario: Int): Int = engine.setAudioProfile(profile, scenario)

  fun setLocalVideoConfig(config: NERtcVideoConfig): Int = engine.setLocalVideoConfig(config)

  /**
   * The relay config goes straight to the engine; update and stop below act on the relay started
   * here.
   */
  fun startChannelMediaRelay(config: NERtcMediaRelayParam.ChannelMediaRelayConfiguration): Int =
    engine.startChannelMediaRelay(config)

  fun updateChannelMediaRelay(config: NERtcMediaRelayParam.ChannelMediaRelayConfiguration): Int =
    engine.updateChannelMediaRelay(config)

  fun stopChannelMediaRelay(): Int = engine.stopChannelMediaRelay()

  fun startLastmileProbeTest(config: NERtcLastmileProbeConfig): Int = engine.startLastmileProbeTest(config)

  fun stopLastmileProbeTest(): Int = engine.stopLastmileProbeTest()

  // ---- local media ----

  fun enableLocalAudio(enable: Boolean): Int = engine.enableLocalAudio(enable)

  /**
   * Like the audio switch, this forwards the flag as given and keeps no state here.
   */
  fun enableLocalVideo(enable: Boolean): Int = engine.enableLocalVideo(enable)

  fun enableLocalSubStreamAudio(enable: Boolean): Int = engine.enableLocalSubStreamAudio(enable)

  fun muteLocalAudioStream(mute: Boolean): Int = engine.muteLocalAudioStream(mute)

  fun muteLocalVideoStream(mute: Boolean): Int = engine.muteLocalVideoStream(mute)

  /**
   * The general publish switch; enableAudioMediaPub is the same call with the media type fixed at
   * 0.
   */
  fun enableMediaPub(mediaType: Int, enable: Boolean): Int = engine.enableMediaPub(mediaType, enable)

  /** Publishing of the main audio stream (media type 0). */
  fun enableAudioMediaPub(enable: Boolean): Int = engine.enableMediaPub(0, enable)

  fun setRecordDeviceMute(mute: Boolean): Int = engine.setRecordDeviceMute(mute)

  /**
   * Here the intent and callback may be null, while startScreenCapture requires both.
   */
  fun enableLoopbackRecording(enable: Boolean, data: Intent?, callback: MediaProjection.Callback?): Int =
    engine.enableLoopbackRecording(enable, data, callback)

  fun enableEarBack(enable: Boolean, volume: Int): Int = engine.enableEarback(enable, volume)

  fun enableAudioAINS(enable: Boolean): Int = engine.enableAudioAINS(enable)

  fun setSpeakerphoneOn(on: Boolean): Int = engine.setSpeakerphoneOn(on)

  /**
   * This is read from the engine property on each call.
   */
  fun isSpeakerphoneOn(): Boolean = engine.isSpeakerphoneOn

  fun adjustPlaybackSignalVolume(volume: Int): Int = engine.adjustPlaybackSignalVolume(volume)

  fun adjustRecordingSignalVolume(volume: Int): Int = engine.adjustRecordingSignalVolume(volume)

  fun adjustLoopBackRecordingSignalVolume(volume: Int): Int = engine.adjustLoopBackRecordingSignalVolume(volume)

  /**
   * Sets the playback volume for a single remote user, identified by RTC uid.
   */
  fun adjustUserPlaybackSignalVolume(uid: Long, volume: Int): Int = engine.adjustUserPlaybackSignalVolume(uid, volume)

  fun enableAudioVolumeIndication(enable: Boolean, interval: Int, enableVad: Boolean): Int =
    engine.enableAudioVolumeIndication(enable, interval, enableVad)

  fun setLocalVoicePitch(pitch: Double): Int = engine.setLocalVoicePitch(pitch)

  fun setLocalVoiceReverbParam(param: NERtcReverbParam): Int = engine.setLocalVoiceReverbParam(param)

  fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int =
    engine.setLocalVoiceEqualization(bandFrequency, bandGain)

  // ---- remote media ----

  fun setAudioSubscribeOnlyBy(uids: List<Long>): Int = engine.setAudioSubscribeOnlyBy(uids.toLongArray())

  /**
   * This is for the main audio stream; the sub-stream variant below maps to the engine's
   * subscribeRemoteSubStreamAudio.
   */
  fun subscribeRemoteAudioStream(uid: Long, subscribe: Boolean): Int = engine.subscribeRemoteAudioStream(uid, subscribe)

  fun subscribeRemoteAudioSubStream(uid: Long, subscribe: Boolean): Int = engine.subscribeRemoteSubStreamAudio(uid, subscribe)

  /**
   * Only HIGH maps to the high stream type; every other NEVideoStreamType value subscribes to the
   * low stream.
   */
  fun subscribeRemoteVideoStream(uid: Long, streamType: NEVideoStreamType, subscribe: Boolean): Int =
    engine.subscribeRemoteVideoStream(
      uid,
      if (streamType == NEVideoStreamType.HIGH) NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh
      else NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow,
      subscribe
    )

  fun subscribeRemoteSubStreamVideo(uid: Long, subscribe: Boolean): Int = engine.subscribeRemoteSubStreamVideo(uid, subscribe)

  // ---- video views, preview, beauty ----

  fun setupLocalVideoCanvas(render: IVideoRender?): Int = engine.setupLocalVideoCanvas(render)

  /**
   * Detaches the local view by passing a null canvas; PreviewControllerImpl.stopPreview(true)
   * calls it.
   */
  fun releaseLocalVideoRender(): Int = engine.setupLocalVideoCanvas(null)

  /**
   * Binds a remote user's main stream by uid; the render is nullable, as for the local canvas.
   */
  fun setupRemoteVideoCanvas(render: IVideoRender?, uid: Long): Int = engine.setupRemoteVideoCanvas(render, uid)

  fun setupRemoteSubStreamVideoCanvas(render: IVideoRender?, uid: Long): Int =
    engine.setupRemoteSubStreamVideoCanvas(render, uid)

  /**
   * Maps to the engine's startVideoPreview; PreviewControllerImpl calls ensureEngine before it.
   */
  fun startPreview(): Int = engine.startVideoPreview()

  fun stopPreview(): Int = engine.stopVideoPreview()

  fun switchCamera(): Int = engine.switchCamera()

  fun startBeauty(): Int = engine.startBeauty()

  /**
   * The return type follows the engine call. PreviewControllerImpl ignores it, here and in the
   * other removals and setters, and reports 0.
   */
  fun stopBeauty() = engine.stopBeauty()

  fun addBeautyFilter(path: String): Int = engine.addBeautyFilter(path)

  fun removeBeautyFilter() = engine.removeBeautyFilter()

  fun setBeautyFilterLevel(level: Float) = engine.setBeautyFilterLevel(level)

  /**
   * Receives the numeric value that PreviewControllerImpl takes from NERoomBeautyEffectType, along
   * with the level.
   */
  fun setBeautyEffect(type: Int, level: Float) = engine.setBeautyEffect(type, level)

  fun addBeautySticker(path: String): Int = engine.addBeautySticker(path)

  fun removeBeautySticker() = engine.removeBeautySticker()

  fun enableVirtualBackground(enable: Boolean, source: NERtcVirtualBackgroundSource): Int =
    engine.enableVirtualBackground(enable, source)

  /**
   * Both arguments are forwarded as given. PreviewControllerImpl passes null to turn its
   * processing off and always passes false as the flag.
   */
  fun setVideoCallback(callback: NERtcVideoCallback?, textureWithI420: Boolean) =
    engine.setVideoCallback(callback, textureWithI420)

  /**
   * The engine's EGL context, which PreviewControllerImpl.getEglContext hands out.
   */
  fun getEglContext() = engine.eglContext

  // ---- screen share, external video ----

  fun startScreenCapture(config: NERtcScreenConfig, data: Intent, callback: MediaProjection.Callback): Int =
    engine.startScreenCapture(config, data, callback)

  /**
   * Stops the capture started by startScreenCapture.
   */
  fun stopScreenCapture() = engine.stopScreenCapture()

  fun setExternalVideoSource(enable: Boolean): Int = engine.setExternalVideoSource(enable)

  /**
   * Builds a new engine frame from the room frame on every call and returns the engine's Boolean
   * result.
   */
  fun pushExternalVideoFrame(frame: NERoomVideoFrame): Boolean =
    engine.pushExternalVideoFrame(NERtcVideoFrame().apply {
      data = frame.data
      width = frame.width
      height = frame.height
      rotation = frame.rotation
      // A null format becomes 0; otherwise the enum's ordinal is sent, so reordering that enum
      // changes the number sent.
      format = frame.format?.ordinal ?: 0
      timeStamp = frame.timeStamp
    })

  // ---- audio mixing and effects ----

  fun startAudioMixing(option: NERtcCreateAudioMixingOption): Int = engine.startAudioMixing(option)

  /**
   * Pause, resume and stop act on the mixing started by startAudioMixing.
   */
  fun pauseAudioMixing(): Int = engine.pauseAudioMixing()

  fun resumeAudioMixing(): Int = engine.resumeAudioMixing()

  fun stopAudioMixing(): Int = engine.stopAudioMixing()

  fun setAudioMixingPlaybackVolume(volume: Int): Int = engine.setAudioMixingPlaybackVolume(volume)

  fun setAudioMixingSendVolume(volume: Int): Int = engine.setAudioMixingSendVolume(volume)

  /**
   * This is read from the engine property, in the engine's own units.
   */
  fun getAudioMixingCurrentPosition(): Long = engine.audioMixingCurrentPosition

  fun setAudioMixingPitch(pitch: Int): Int = engine.setAudioMixingPitch(pitch)

  fun getAudioMixingPitch(): Int = engine.audioMixingPitch

  /**
   * The caller chooses effectId. The same id selects the effect in every later effect call here
   * and comes back in onAudioEffectFinished.
   */
  fun playEffect(effectId: Int, option: NERtcCreateAudioEffectOption): Int = engine.playEffect(effectId, option)

  fun pauseEffect(effectId: Int): Int = engine.pauseEffect(effectId)

  fun resumeEffect(effectId: Int): Int = engine.resumeEffect(effectId)

  fun stopEffect(effectId: Int): Int = engine.stopEffect(effectId)

  /**
   * Stops every effect, whatever its id.
   */
  fun stopAllEffects(): Int = engine.stopAllEffects()

  fun setEffectSendVolume(effectId: Int, volume: Int): Int = engine.setEffectSendVolume(effectId, volume)

  fun getEffectSendVolume(effectId: Int): Int = engine.getEffectSendVolume(effectId)

  fun setEffectPlaybackVolume(effectId: Int, volume: Int): Int = engine.setEffectPlaybackVolume(effectId, volume)

  fun getEffectPlaybackVolume(effectId: Int): Int = engine.getEffectPlaybackVolume(effectId)

  fun setEffectPitch(effectId: Int, pitch: Int): Int = engine.setEffectPitch(effectId, pitch)

  fun getEffectPitch(effectId: Int): Int = engine.getEffectPitch(effectId)

  /**
   * This maps to the engine's getEffectDuration; the WithId suffix exists only in this name.
   */
  fun getEffectDurationWithId(effectId: Int): Long = engine.getEffectDuration(effectId)

  /**
   * This makes the same engine call as setEffectPosition below, so either name can be used.
   */
  fun setEffectPositionWithId(effectId: Int, position: Long): Int = engine.setEffectPosition(effectId, position)

  fun setEffectPosition(effectId: Int, position: Long): Int = engine.setEffectPosition(effectId, position)

  /**
   * Returns the current position of the effect with this id, as a Long.
   */
  fun getEffectCurrentPositionWithId(effectId: Int): Long = engine.getEffectCurrentPosition(effectId)

  // ---- raw audio ----

  fun setAudioFrameObserver(observer: NERtcAudioFrameObserver?): Int = engine.setAudioFrameObserver(observer)

  /**
   * Sets the format of the mixed audio frames delivered to the observer set above.
   */
  fun setMixedAudioFrameParameters(format: NERtcAudioFrameRequestFormat): Int = engine.setMixedAudioFrameParameters(format)

  fun setRecordingAudioFrameParameters(format: NERtcAudioFrameRequestFormat): Int =
    engine.setRecordingAudioFrameParameters(format)

  fun startAudioDump(type: Int): Int = engine.startAudioDump(type)

  /**
   * Ends the dump started by startAudioDump.
   */
  fun stopAudioDump(): Int = engine.stopAudioDump()

  // ---- misc ----

  fun sendSEIMsg(msg: String): Int = engine.sendSEIMsg(msg)

  /**
   * The mode is matched to the engine's mode by enum name through valueOf. A room mode with no
   * engine mode of the same name throws IllegalArgumentException. The key is passed as given.
   */
  fun enableEncryption(key: String, mode: NEEncryptionMode): Int =
    engine.enableEncryption(true, NERtcEncryptionConfig(NERtcEncryptionConfig.EncryptionMode.valueOf(mode.name), key))

  /**
   * Turns encryption off by passing a null config.
   */
  fun disableEncryption(): Int = engine.enableEncryption(false, null)

  /**
   * Wraps one key and value pair in fresh parameters, the same way initialize sets the
   * auto-subscribe key.
   */
  fun setParameters(key: String, value: Any) = engine.setParameters(NERtcParameters().apply { setObject(key, value) })

  fun getParameter(key: String, extraInfo: String): String = engine.getParameter(key, extraInfo)

  fun setStreamAlignmentProperty(enable: Boolean): Int = engine.setStreamAlignmentProperty(enable)

  // ---- CDN live ----

  fun addLiveStreamTask(info: NERtcLiveStreamTaskInfo, callback: (String?, Int) -> Unit): Int =
    engine.addLiveStreamTask(info) { taskId, code -> callback(taskId, code) }

  /**
   * The engine callback's task id and code reach the Kotlin callback unchanged, as for add and
   * remove.
   */
  fun updateLiveStreamTask(info: NERtcLiveStreamTaskInfo, callback: (String?, Int) -> Unit): Int =
    engine.updateLiveStreamTask(info) { taskId, code -> callback(taskId, code) }

  fun removeLiveStreamTask(taskId: String, callback: (String?, Int) -> Unit): Int =
    engine.removeLiveStreamTask(taskId) { id, code -> callback(id, code) }

  // ---- engine events, to every listener ----

  override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnJoinChannel(result, channelId, elapsed, uid))

  /**
   * Each engine event here is forwarded the same way: the matching RTCRepositoryRtcCallback action
   * is built from the arguments and handed to notifyListeners.
   */
  override fun onLeaveChannel(result: Int) = listeners.notifyListeners(RTCRepositoryRtcCallbackOnLeaveChannel(result))

  override fun onDisconnect(reason: Int) = listeners.notifyListeners(RTCRepositoryRtcCallbackOnDisconnect(reason))

  /**
   * joinExtraInfo is nullable here and is passed on as received.
   */
  override fun onUserJoined(uid: Long, joinExtraInfo: NERtcUserJoinExtraInfo?) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnUserJoined(uid, joinExtraInfo))

  /**
   * leaveExtraInfo is nullable and is forwarded along with the uid and reason.
   */
  override fun onUserLeave(uid: Long, reason: Int, leaveExtraInfo: NERtcUserLeaveExtraInfo?) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnUserLeave(uid, reason, leaveExtraInfo))

  override fun onReJoinChannel(result: Int, channelId: Long) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnReJoinChannel(result, channelId))

  override fun onConnectionStateChanged(state: Int, reason: Int) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnConnectionStateChanged(state, reason))

  /**
   * Engine error codes go to the listeners only; nothing is logged here.
   */
  override fun onError(code: Int) = listeners.notifyListeners(RTCRepositoryRtcCallbackOnError(code))

  override fun onAudioDeviceChanged(selected: Int) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnAudioDeviceChanged(selected))

  override fun onAudioEffectFinished(effectId: Int) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnAudioEffectFinished(effectId))

  override fun onAudioEffectTimestampUpdate(effectId: Long, timestampMs: Long) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnAudioEffectTimestampUpdate(effectId, timestampMs))

  override fun onAudioMixingStateChanged(reason: Int) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnAudioMixingStateChanged(reason))

  override fun onLocalAudioVolumeIndication(volume: Int, vadFlag: Boolean) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnLocalAudioVolumeIndication(volume, vadFlag))

  /**
   * volumeArray may be null and is forwarded unchanged, so listeners must handle null.
   */
  override fun onRemoteAudioVolumeIndication(volumeArray: Array<NERtcAudioVolumeInfo>?, totalVolume: Int) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnRemoteAudioVolumeIndication(volumeArray, totalVolume))

  override fun onRecvSEIMsg(userID: Long, seiMsg: String?) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnRecvSEIMsg(userID, seiMsg))

  override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnVirtualBackgroundSourceEnabled(enabled, reason))

  override fun onLastmileQuality(quality: Int) = listeners.notifyListeners(RTCRepositoryRtcCallbackOnLastmileQuality(quality))

  /**
   * A null probe result is forwarded too; PreviewControllerImpl's callback drops it.
   */
  override fun onLastmileProbeResult(result: LastmileProbeResult?) =
    listeners.notifyListeners(RTCRepositoryRtcCallbackOnLastmileProbeResult(result))
}
