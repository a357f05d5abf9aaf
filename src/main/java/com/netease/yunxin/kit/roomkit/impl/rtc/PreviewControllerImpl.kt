/*
 * Runs camera preview, local canvases, beauty, virtual background, frame processing and the
 * last-mile probe on the RTCRepository found for controllerRoomUuid. The secondary constructor
 * builds a standalone preview under the fixed uuid "preview", with its own listeners and server
 * config. The primary constructor takes any uuid and leaves both of those null. The methods that
 * need the engine first call ensureEngine, which initialises it once and hooks previewCallback.
 * Each engine code goes back to the caller and is logged when non-zero.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.opengl.EGLContext
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtcLastmileProbeConfig
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcServerAddresses
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListener
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomRtcController
import com.netease.yunxin.kit.roomkit.api.NERoomBeautyEffectType
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeConfig
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeOneWayResult
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeResult
import com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource
import com.netease.yunxin.kit.roomkit.api.model.NERtcServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.SDKContext
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * Camera preview, beauty and the network probe, before (preview room) or inside a room (the
 * room's RTC controller extends this). Outside a room the engine is set up on first use.
 */
open class PreviewControllerImpl(private val controllerRoomUuid: String) : CoroutineRunner(), NEPreviewRoomRtcController {

  /**
   * PREVIEW_ROOM_UUID keys the repository, so every standalone preview shares the same
   * RTCRepository instance until that instance is released.
   */
  private companion object {
    const val TAG = "PreviewControllerImpl"
    const val PREVIEW_ROOM_UUID = "preview"
  }

  /**
   * These are set only by the preview constructor; with the primary constructor they stay null,
   * and previewCallback then notifies no one.
   */
  private var previewListeners: ListenerRegistry<NEPreviewRoomListener>? = null
  private var previewServerConfig: NERtcServerConfig? = null

  /**
   * This delegates to the primary constructor with the preview uuid and then stores the listeners
   * and the server config for ensureEngine.
   */
  constructor(
    params: NEPreviewRoomParams,
    options: NEPreviewRoomOptions,
    rtcServerConfig: NERtcServerConfig?,
    listeners: ListenerRegistry<NEPreviewRoomListener>
  ) : this(PREVIEW_ROOM_UUID) {
    previewListeners = listeners
    previewServerConfig = rtcServerConfig
  }

  /** True once the engine is initialised, here or by the room's controller. */
  private var alreadyInitRTC = false

  /**
   * Lets outside code mark the engine as ready, so ensureEngine skips init, or as not ready, so
   * the next ensureEngine initialises again.
   */
  internal fun setAlreadyInitRTC(initialized: Boolean) {
    alreadyInitRTC = initialized
  }

  /**
   * This is looked up on every access, so it follows whatever instance the map holds for the uuid.
   * If release removed that instance, a fresh one is created.
   */
  internal val rtcRepository: RTCRepository
    get() = RTCRepository.getInstance(controllerRoomUuid)

  /**
   * This is added to the repository only after a successful init, and it forwards three engine
   * events to the preview listeners.
   */
  private val previewCallback = object : NERtcCallbackWrapper() {
    override fun onLastmileQuality(quality: Int) {
      previewListeners?.notifyListeners { it.onRtcLastmileQuality(quality) }
    }

    override fun onLastmileProbeResult(result: LastmileProbeResult?) {
      // A null probe result is dropped, so listeners never receive one.
      result ?: return
      previewListeners?.notifyListeners { it.onRtcLastmileProbeResult(result.toRoomResult()) }
    }

    override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
      previewListeners?.notifyListeners { it.onRtcVirtualBackgroundSourceEnabled(enabled, reason) }
    }
  }

  /** Outside a room, sets the engine up for the preview the first time it is needed. */
  private fun ensureEngine() {
    // Once the flag is set, init is skipped. If init fails, the flag stays false and the next call
    // tries again.
    if (alreadyInitRTC) return
    val sdk = SDKContext.current
    // Initialises with this controller's uuid, the SDK app key, the RTC log directory and level,
    // and the preview server addresses. The addresses are null when there is no config, and
    // auto-subscribe audio is set to true.
    val code = rtcRepository.initialize(
      sdk.context,
      controllerRoomUuid,
      sdk.authorizationProvider.appKey,
      NERtcOption().apply {
        logDir = RoomLog.getNERtcRootPath(sdk.context)
        logLevel = RtcUtils.logLevel
        serverAddresses = normalizeToServerAddresses(previewServerConfig)
      },
      true
    )
    // Only a zero code adds the callback and sets the flag. Initialize returns -1 when it throws,
    // which leaves both the callback and the flag unset.
    if (code == 0) {
      rtcRepository.addListener(previewCallback)
      alreadyInitRTC = true
    }
  }

  /** The engine's result code, logged when it is an error. */
  protected fun Int.handleResult(): Int {
    // For example, 0 is returned silently, while -1 is logged as "rtc engine error: -1" and still
    // returned.
    if (this != 0) RoomLog.e(TAG, "rtc engine error: $this")
    return this
  }

  protected fun normalizeToServerAddresses(config: NERtcServerConfig?): NERtcServerAddresses? {
    // With no config, this returns null, and the option carries no server addresses.
    config ?: return null
    // Each field is copied one to one from the config, including useIPv6.
    return NERtcServerAddresses().apply {
      channelServer = config.channelServer
      statisticsServer = config.statisticsServer
      roomServer = config.roomServer
      compatServer = config.compatServer
      nosLbsServer = config.nosLbsServer
      nosUploadSever = config.nosUploadSever
      nosTokenServer = config.nosTokenServer
      cloudProxyServer = config.cloudProxyServer
      webSocketProxyServer = config.webSocketProxyServer
      quicProxyServer = config.quicProxyServer
      mediaProxyServer = config.mediaProxyServer
      statisticsDispatchServer = config.statisticsDispatchServer
      statisticsBackupServer = config.statisticsBackupServer
      useIPv6 = config.useIPv6
    }
  }

  /**
   * Returns true without any check.
   */
  override fun isSupported(): Boolean = true

  override fun startPreview(): Int {
    RoomLog.api(TAG, "startPreview")
    // The engine must be set up before the preview starts, so ensureEngine is called first.
    ensureEngine()
    return rtcRepository.startPreview().handleResult()
  }

  override fun startPreview(view: NERoomVideoView): Int {
    // The view is bound first, and that call ensures the engine itself; the preview then starts.
    setupLocalVideoCanvas(view)
    return startPreview()
  }

  /**
   * The no-argument form also clears the local canvas.
   */
  override fun stopPreview(): Int = stopPreview(true)

  /** flag true also takes the video off the local canvas. */
  override fun stopPreview(flag: Boolean): Int {
    RoomLog.api(TAG, "stopPreview: $flag")
    // The local canvas is set to null before the preview stops, and only when the flag is true.
    if (flag) rtcRepository.releaseLocalVideoRender()
    return rtcRepository.stopPreview().handleResult()
  }

  override fun setupLocalVideoCanvas(view: NERoomVideoView): Int {
    ensureEngine()
    return rtcRepository.setupLocalVideoCanvas(view.rtcVideoView).handleResult()
  }

  override fun setupLocalVideoRender(render: IVideoRender?): Int {
    ensureEngine()
    return rtcRepository.setupLocalVideoCanvas(render).handleResult()
  }

  override fun setVideoFrameCallback(enable: Boolean, callback: (NERoomVideoFrame) -> NERoomVideoFrame) {
    // With enable true, the caller's callback is wrapped into an engine frame callback; with
    // enable false, null is passed. False is always given as the second argument.
    rtcRepository.setVideoCallback(
      if (enable) {
        { frame: NERtcVideoFrame ->
          val processed = callback(NERoomVideoFrame().apply {
            data = frame.data
            width = frame.width
            height = frame.height
            rotation = frame.rotation
            timeStamp = frame.timeStamp
          })
          frame.data = processed.data
          frame.width = processed.width
          frame.height = processed.height
          frame.rotation = processed.rotation
          // The lambda always returns true to the engine.
          true
        }
      } else {
        null
      },
      false
    )
  }

  /**
   * Unlike the preview and canvas methods, this call and the beauty calls below do not call
   * ensureEngine.
   */
  override fun switchCamera(): Int = rtcRepository.switchCamera().handleResult()

  override fun startBeauty(): Int = rtcRepository.startBeauty().handleResult()

  /**
   * The repository call's result is ignored here, and 0 is always reported; the other removals and
   * setters below do the same.
   */
  override fun stopBeauty(): Int {
    rtcRepository.stopBeauty()
    return 0
  }

  override fun addBeautyFilter(path: String): Int = rtcRepository.addBeautyFilter(path).handleResult()

  override fun removeBeautyFilter(): Int {
    rtcRepository.removeBeautyFilter()
    return 0
  }

  override fun setBeautyEffect(type: NERoomBeautyEffectType, value: Float): Int {
    // The enum's numeric value is sent, and the value goes through unchanged.
    rtcRepository.setBeautyEffect(type.value, value)
    return 0
  }

  override fun addBeautySticker(path: String): Int = rtcRepository.addBeautySticker(path).handleResult()

  override fun removeBeautySticker(): Int {
    rtcRepository.removeBeautySticker()
    return 0
  }

  override fun setBeautyFilterLevel(level: Float): Int {
    rtcRepository.setBeautyFilterLevel(level)
    return 0
  }

  override fun enableVirtualBackground(enable: Boolean, virtualBackgroundSource: NERoomVirtualBackgroundSource): Int =
    rtcRepository.enableVirtualBackground(enable, NERtcVirtualBackgroundSource().apply {
      backgroundSourceType = virtualBackgroundSource.backgroundSourceType
      color = virtualBackgroundSource.color
      source = virtualBackgroundSource.source
      blur_degree = virtualBackgroundSource.blurDegree
    }).handleResult()

  override fun getEglContext(): EGLContext? = rtcRepository.getEglContext()

  override fun startLastmileProbeTest(config: NERoomRtcLastmileProbeConfig): Int {
    // The probe may run before any preview, so the engine is ensured first.
    ensureEngine()
    return rtcRepository.startLastmileProbeTest(NERtcLastmileProbeConfig().apply {
      probeUplink = config.probeUplink
      probeDownlink = config.probeDownlink
      expectedUplinkBitrate = config.expectedUplinkBitrate
      expectedDownlinkBitrate = config.expectedDownlinkBitrate
    }).handleResult()
  }

  override fun stopLastmileProbeTest(): Int = rtcRepository.stopLastmileProbeTest().handleResult()

  /**
   * Maps the engine result to the room result: the state as an Int, the rtt, and then packet loss
   * rate, jitter and available bandwidth for the uplink and then the downlink.
   */
  private fun LastmileProbeResult.toRoomResult() = NERoomRtcLastmileProbeResult(
    state.toInt(),
    rtt,
    NERoomRtcLastmileProbeOneWayResult(uplinkReport.packetLossRate, uplinkReport.jitter, uplinkReport.availableBandwidth),
    NERoomRtcLastmileProbeOneWayResult(downlinkReport.packetLossRate, downlinkReport.jitter, downlinkReport.availableBandwidth)
  )
}
