package com.netease.yunxin.kit.roomkit.api

import android.content.Intent
import android.media.projection.MediaProjection
import com.netease.lava.api.IVideoRender
import com.netease.yunxin.kit.roomkit.api.model.NEAudioDumpType
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioEffectOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomCreateAudioMixingOption
import com.netease.yunxin.kit.roomkit.api.model.NERoomReverbParam
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioFrameRequestFormat
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView

/**
 * NE RTC控制器
 */
interface NERoomRtcController : NERoomRtcBaseController {
  /**
   * 加入Rtc房间，默认情况下会自动加入。
   * 仅在您使用静默动作或静默状态时，才会用到此接口，并且此时默认的自动加入应该关闭。
   */
  fun joinRtcChannel(
    callback: NECallback<Unit>? = null
  )

  /**
   * 离开Rtc房间
   */
  fun leaveRtcChannel(
    callback: NECallback<Unit>? = null
  )

  /**
   * 关闭自己的音频
   */
  fun muteMyAudio(callback: NECallback<Unit>? = null)

  /**
   * 开启自己的音频
   */
  fun unmuteMyAudio(callback: NECallback<Unit>? = null)

  /**
   * 自己静音或取消静音
   * @param mute true:静音 false:取消静音(默认)
   */
  fun muteMyAudio(mute: Boolean = false, callback: NECallback<Unit>? = null)

  /**
   * 自己静音或取消静音
   * @param unmute true:取消静音(默认) false:静音
   */
  fun unmuteMyAudio(unmute: Boolean = true, callback: NECallback<Unit>? = null)

  /**
   * 关闭自己的视频
   */
  fun muteMyVideo(callback: NECallback<Unit>? = null)

  /**
   * 开启自己的视频
   */
  fun unmuteMyVideo(callback: NECallback<Unit>? = null)

  /**
   * 静音成员
   * @param userUuid 成员uuid
   */
  fun muteMemberAudio(userUuid: String, callback: NECallback<Unit>? = null)

  /**
   * 取消静音成员
   */
  fun unmuteMemberAudio(userUuid: String, callback: NECallback<Unit>? = null)

  /**
   * 关闭成员视频
   * @param userUuid 成员uuid
   */
  fun muteMemberVideo(userUuid: String, callback: NECallback<Unit>? = null)

  /**
   * 取消关闭成员视频
   * @param userUuid 成员uuid
   */
  fun unmuteMemberVideo(userUuid: String, callback: NECallback<Unit>? = null)

  /**
   * 开始屏幕共享
   * @param intent 业务层Intent，由 MediaProjectionManager 的 createScreenCaptureIntent 创建并调用 onActivityResult 返回
   * @param projectionCallback 屏幕共享回调
   */
  fun startScreenShare(
    intent: Intent,
    projectionCallback: MediaProjection.Callback,
    callback: NECallback<Unit>? = null
  )

  /**
   * 停止屏幕共享
   */
  fun stopScreenShare(callback: NECallback<Unit>? = null)

  /**
   * 停止成员屏幕共享
   * @param userUuid 成员uuid
   */
  fun stopMemberScreenShare(userUuid: String, callback: NECallback<Unit>? = null)

  /**
   * 禁止成员音频
   * @param userUuid 成员uuid
   * @param duration 禁言时长（毫秒）
   */
  fun banMemberAudio(
    userUuid: String,
    duration: Long,
    reason: String?,
    callback: NECallback<Unit>? = null
  )

  /**
   * 取消禁止成员音频
   * @param userUuid 成员uuid
   */
  fun unbanMemberAudio(
    userUuid: String,
    reason: String?,
    callback: NECallback<Unit>? = null
  )

  /**
   * 禁止成员视频
   * @param userUuid 成员uuid
   */
  fun banMemberVideo(
    userUuid: String,
    duration: Long,
    reason: String?,
    callback: NECallback<Unit>? = null
  )

  /**
   * 取消禁止成员视频
   * @param userUuid 成员uuid
   */
  fun unbanMemberVideo(
    userUuid: String,
    reason: String?,
    callback: NECallback<Unit>? = null
  )

  /**
   * 获取被禁止音频成员
   */
  fun getAudioBannedMembers(callback: NECallback<List<NERoomMember>>)

  /**
   * 获取被禁止视频成员
   */
  fun getVideoBannedMembers(callback: NECallback<List<NERoomMember>>)

  /**
   * 订阅成员音频流
   * @param userUuid  用户uuid
   */
  fun subscribeRemoteAudioStream(userUuid: String): Int

  /**
   * 取消订阅成员音频流
   * @param userUuid  用户uuid
   */
  fun unsubscribeRemoteAudioStream(userUuid: String): Int

  /**
   * 订阅成员屏幕共享音频流
   * @param userUuid  用户uuid
   */
  fun subscribeRemoteAudioSubStream(userUuid: String): Int

  /**
   * 取消订阅成员屏幕共享音频流
   * @param userUuid  用户uuid
   */
  fun unsubscribeRemoteAudioSubStream(userUuid: String): Int

  /**
   * 订阅成员视频流
   * @param userUuid  用户uuid
   * @param type  视频流类型 [NEVideoStreamType]
   */
  fun subscribeRemoteVideoStream(userUuid: String, type: NEVideoStreamType): Int

  /**
   * 取消订阅成员视频流
   * @param userUuid  用户uuid
   * @param type  视频流类型 [NEVideoStreamType]
   */
  fun unsubscribeRemoteVideoStream(userUuid: String, type: NEVideoStreamType): Int

  /**
   * 订阅成员屏幕共享视频流
   * @param userUuid  用户uuid
   */
  fun subscribeRemoteVideoSubStream(userUuid: String): Int

  /**
   * 取消成员屏幕共享视频流订阅
   * @param userUuid  用户uuid
   */
  fun unsubscribeRemoteVideoSubStream(userUuid: String): Int

  /**
   * 设置远方用户视频渲染器
   */
  fun setupRemoteVideoRender(
    iVideoRender: IVideoRender?,
    userUuid: String
  ): Int

  /**
   * 设置远方用户视频渲染画布
   * @param nuiVideoView
   */
  fun setupRemoteVideoCanvas(
    nuiVideoView: NERoomVideoView?,
    userUuid: String
  ): Int

  /**
   * 设置远方屏幕流画布
   * @param nuiVideoView
   */
  fun setupRemoteVideoSubStreamCanvas(
    nuiVideoView: NERoomVideoView?,
    userUuid: String
  ): Int

  /**
   * 设置远方屏幕流渲染器
   */
  fun setupRemoteVideoSubStreamRender(
    iVideoRender: IVideoRender?,
    userUuid: String
  ): Int

  /**
   * 获取屏幕共享用户id
   * @return 屏幕共享用户id
   */
  fun getScreenSharingUserUuid(): String?

  /**
   * 静音或取消静音本地麦克风录音信号
   *
   * @param mute true-静音 false-把静音关闭
   * @return 0-成功 负数-失败
   */
  fun setRecordDeviceMute(mute: Boolean): Int

  /**
   * 暂停本地音频录制和传输。
   * 该方法暂停本地音频录制和传输，暂停后，房间内的其他用户将接收不到本地用户的音频数据。
   * 该方法必须在加入房间后调用；离开房间后，录音会被自动暂停。
   *
   * 适用范围
   * 该方法适用于所有用户角色。
   *
   * @return int
   * 0：方法调用成功。
   * 不适用： 方法调用失败。
   */
  fun pauseLocalAudioRecording(): Int

  /**
   * 恢复本地音频录制和传输。
   * 该方法在调用后恢复本地音频的录制，并在加入房间后发布本地音频流到房间内，该状态将同步给房间内的其他成员。如果麦克风状态为静音状态，房间内的其余成员将收到 onMuteMyAudioNotifyEx 回调，mute 参数值为 false。
   * 当前用户可以调用 muteMyAudio 来控制暂停后是否恢复发送本地音频流。
   *
   * 适用范围
   * 该方法适用于所有用户角色。
   *
   * @return int
   * 0：方法调用成功。
   * 不适用： 方法调用失败。
   */
  fun resumeLocalAudioRecording(): Int

  /**
   * 调节本地声音采集音量，即录音信号音量。
   * 有启动层录音信号机制，可保护扬声器。当因采集设备本身的音量过大使得声音过大时，可以调用该方法来调节采集音量，以实现保护扬声器的目的。
   * 在启用录音信号音量前，该方法将调用 startAudioRecordingDeviceTest 或等效接口。
   *
   * @param volume 收集音量范围是 0-100，默认音量是 100。
   * @return int
   * 0：方法调用成功。
   * 不适用 ：方法调用失败
   */
  fun adjustRecordingSignalVolume(volume: Int): Int

  /**
   * 暂停本地视频采集和传输。
   * 调用该方法后，房间内的其他用户将接收到视频暂停状态的回调事件。在房间中，该方法同步当前用户的视频暂停状态。
   * 该方法必须是在加入房间后调用；离开房间后，视频捕获将被暂停。
   *
   * 适用范围
   * 该方法适用于所有用户角色。
   *
   * @return int
   * 0：方法调用成功。
   * 不适用： 方法调用失败。
   */
  fun pauseLocalVideoCapture(): Int

  /**
   * 恢复本地视频采集和传输。
   * 该方法在调用后恢复本地视频采集，启用本地视频采集设备和视频流编码，并向频道中其他用户发送视频流。频道中其他用户将接收到视频恢复状态的回调事件。当用户在频道中时，此方法同时向频道内用户发送视频恢复状态。
   * 如果视频状态是禁用状态，房间内其他用户会收到回调 onMuteMyVideoNotifyEx，mute 参数值为 false。当前用户可以通过 muteMyVideo 控制是否在暂停后恢复发送本地视频流。
   *
   * 适用范围
   * 该方法适用于所有用户角色。
   *
   * @return int
   * 0：方法调用成功。
   * 不适用： 方法调用失败。
   */
  fun resumeLocalVideoCapture(): Int

  /**
   * speakerOn 参数设置是否将语音路由到扬声器。
   *
   * @param enable true 将声音路由到扬声器； false表示将声音路由到非扬声器
   * @return 0：方法调用成功。
   * 不适用 ：方法调用失败。
   */
  fun setSpeakerphoneOn(enable: Boolean): Int

  /**
   * 查询当前音频播放是否使用扬声器。
   *
   * @return true  播放当前使用扬声器；false不使用扬声器
   */
  fun isSpeakerphoneOn(): Boolean

  /**
   * 创建内部 PushMediaStream，切换开关 PushMediaStream 可以打开、关闭内部 pushMediaStream。
   *
   * @param mediaType 媒体类型
   * @param enable 是否开启
   * @return 必须大于等于0，失败抛异常
   */
  fun enableMediaPub(mediaType: Int, enable: Boolean): Int

  /**
   * startChannelMediaRelay 开始转发主播的媒体流到其他媒体频道。
   * 如果想要转发给多个频道，可多次调用该方法。
   * @param callback 结果回调
   */
  fun startChannelMediaRelay(callback: NECallback<Unit>? = null)

  /**
   * 停止媒体流转发
   */
  fun stopChannelMediaRelay(): Int

  /**
   * FileRecord Dump。将采样后、编码前的的音频信号，写入 WAV 文件，此后生成的 WAV 如有杂音，可确认为当前用户的录音问题。
   *
   * @param type dump 类型，NEAudioDumpType 为 AUDIO_DUMP_FILE_RECORD，写入 WAV文件 。
   * @return
   * 0：方法调用成功。
   * 不适用： 调用失败。
   */
  fun startAudioDump(type: NEAudioDumpType): Int

  /**
   *关闭语音 dump。和 startAudioDump 成对使用。该接口调用之后生成写入的 dump 文件会打包并上传到服务器。
   *
   * @return
   * 0：方法调用成功。
   * 不适用： 调用失败。
   */
  fun stopAudioDump(): Int

  /**
   * 获取网络时间与本地时间的偏移量（ms）
   */
  fun getNtpTimeOffset(): Long

  /**
   * 设置是否采用直接透传的方式来汇集 metadata 数据到公有云侧
   *
   * @param align 是否采用直接透传的方式来汇集 metadata 数据到公有云侧
   */
  fun setStreamAlignmentProperty(align: Boolean)

  /**
   * 发送sei数据
   */
  fun sendSEIMsg(msg: String)

  /**
   *加入或退出频道语音/视频增强模式, 默认是语音增强模式
   *
   * @param channelProfile 频道语音/视频增强模式
   * @return 错误码
   */
  fun setChannelProfile(channelProfile: Int): Int

  /**
   * 设置用户在直播模式下的角色。用户可在加入频道前或者加入频道后调用此方法设置直播模式的用户角色。
   *
   * @param clientRole {@link NEClientRole}:1:主播. 可以在频道中推流和收流；2:观众. 只能收流
   * @return 错误码
   */
  fun setClientRole(clientRole: Int): Int

  /**
   * 设置音频的配置参数。应按实际场景在加入房间前设置。
   *
   * @param profile  1：标准音质，最高支持 32 kbps，默认值（默认值使用这种音质） 2：中音质，最高支持 64 kbps 3：高音质，最高支持 128 kbps
   * @param scenario 1：默认值 2：为云游戏，云会议等高复杂音乐场景设计。
   * @return 0 方法调用成功；其他, 方法调用失败。
   */
  fun setAudioProfile(profile: Int, scenario: Int): Int

  /**
   * 获取SDK参数
   *
   * @param key 参数KEY
   * @return 参数VALUE
   */
  fun getParameter(key: String, value: String): String

  /**
   * 设置SDK参数
   *
   * @param key 参数KEY
   * @param value 参数VALUE
   */
  fun setParameters(key: String, value: Any)

  /**
   * 开始混音
   *
   * @param option 混音文件参数
   */
  fun startAudioMixing(option: NERoomCreateAudioMixingOption): Int

  /**
   * 停止混音
   *
   */
  fun stopAudioMixing(): Int

  /**
   * 暂停混音
   *
   */
  fun pauseAudioMixing(): Int

  /**
   * 恢复混音
   *
   */
  fun resumeAudioMixing(): Int

  /**
   * 设置伴奏音量
   *
   * @param volume 音量 范围0-100, 默认值 0
   */
  fun setAudioMixingSendVolume(volume: Int): Int

  /**
   * 设置远端音量
   *
   * @param volume 音量 范围0-200, 默认值 0
   */
  fun setAudioMixingPlaybackVolume(volume: Int): Int

  /**
   * 获取播放位置
   *
   */
  fun getAudioMixingCurrentPosition(): Long

  /**
   * 设置调音
   *
   * @param pitch 正数提高音调，负数降低音调 [-12,12]
   */
  fun setAudioMixingPitch(pitch: Int): Int

  /**
   * 获取调音
   *
   */
  fun getAudioMixingPitch(): Int

  /**
   * 播放音效
   *
   * @param option 混音文件参数
   */
  fun playEffect(effectId: Int, option: NERoomCreateAudioEffectOption): Int

  /**
   * 停止音效
   *
   */
  fun stopEffect(effectId: Int): Int

  /**
   * 停止所有音效
   *
   */
  fun stopAllEffects(): Int

  /**
   * 暂停音效
   *
   */
  fun pauseEffect(effectId: Int): Int

  /**
   * 恢复音效
   *
   */
  fun resumeEffect(effectId: Int): Int

  /**
   * 设置远端音量
   *
   * @param effectId 音效id
   * @param volume 音量 范围0-200, 默认值 0
   */
  fun setEffectPlaybackVolume(effectId: Int, volume: Int): Int

  /**
   * 设置发送音量
   *
   * @param effectId 音效id
   * @param volume 音量
   */
  fun setEffectSendVolume(effectId: Int, volume: Int): Int

  /**
   * 获取发送音量
   *
   * @param effectId 音效id
   */
  fun getEffectSendVolume(effectId: Int): Int

  /**
   * 获取播放音量
   *
   * @param effectId 音效id
   */
  fun getEffectPlaybackVolume(effectId: Int): Int

  /**
   * 设置音效音调
   *
   * @param effectId 音效id
   * @param pitch 音调
   */
  fun setEffectPitch(effectId: Int, pitch: Int): Int

  /**
   * 获取音效音调
   *
   * @param effectId 音效id
   */
  fun getEffectPitch(effectId: Int): Int

  /**
   * 获取音效播放位置
   *
   * @param effectId 音效id
   */
  fun getEffectCurrentPositionWithId(effectId: Int): Long

  /**
   * 设置音效播放位置
   *
   * @param effectId 音效id
   */
  fun setEffectPositionWithId(effectId: Int, position: Long): Int

  /**
   * 设置音效播放位置
   *
   * @param effectId 音效id
   */
  fun setEffectPosition(effectId: Int, position: Long): Int

  /**
   * 获取音效时长
   *
   * @param effectId 音效id
   */
  fun getEffectDurationWithId(effectId: Int): Long

  /**
   * 设置本地声音升降调，取值范围为 [-12.0~12.0]，默认值为 0.0，调节步长为 0.1（每个半音阶为 0.2 步长）。
   * 该方法不改变设备采集原始声音的状态，也就是播放采集到的声音。
   */
  fun setLocalVoicePitch(voicePitch: Double): Int

  /**
   * 设置本地声音均衡。通过调整不同频段声音的输出能量，使人声更加圆润、饱满。可以在混音前或者混音后设置该属性。
   * 该方法必须在加入房间后调用，离开房间后设置失效。
   *
   * @param bandFrequency 频带索引，取值范围是 [0-9]，0代表 31 Hz，1 代表 62 Hz，2 代表 125 Hz，3 代表 250 Hz，4 代表 500 Hz，5 代表 1 kHz，6 代表 2 kHz，7 代表 4 Hz，8 代表 8 kHz，9 代表 16 kHz。
   * @param bandGain              每个 band 的增益，取值范围是 [-15,15]，默认值为 0，单位 dB。
   */
  fun setLocalVoiceEqualization(
    bandFrequency: Int,
    bandGain: Int
  ): Int

  /**
   * 关闭本地声音音效处理。可以在混音前或者混音后设置该属性。
   *  - 本地升降调与本地音效两者不能同时存在，后启用的音效会自动关闭先启用的音效。
   *  - 开启本地音效后，播放采集到的声音。
   *  - 调用本地升降调后，会有播放采集到的声音，但不生效。
   * 该方法必须在加入房间后调用，离开房间后失效。
   *
   */
  fun disableEarBack(): Int

  /**
   * 打开本地声音音效处理，开启之后用户可以听到自己经过调音后的测试音频。可以在混音前或者混音后设置该属性。
   * - 本地升降调与本地音效两者不能同时存在，后启用的音效会自动关闭先启用的音效。
   * - 直播模式需要设置主播角色（ClientRole 为 true）且已经推流（nertc 处在 enableLocalAudio 之后）才能开启测试音效。
   * - 不适用：关闭美声效果、前处理混响以及所有高级变声等功能。
   * 该方法必须在加入房间后调用，离开房间后失效。
   *
   * @param volume 本地声音音效处理音量大小，默认为 100。取值范围是 [0, 400]，0 表示静音。
   */
  fun enableEarBack(volume: Int): Int

  /**
   * 使用自带的固定参数音效设置方案。尽量调用一次该功能，不要频繁的进行功能设置。可以在混音前或者混音后设置该属性。
   * 该方法必须在加入房间后调用，离开房间后失效。
   *
   */
  fun setLocalVoiceReverbParam(param: NERoomReverbParam): Int

  /**
   * 设置伴奏或合流播放音量。
   *
   * @param volume 音量值。取值范围是 : [0,100] 默认为 100，即原始文件音量。
   */
  fun adjustPlaybackSignalVolume(volume: Int): Int

  /**
   * 设置伴奏或合流播放音量。
   *
   * @param volume 音量值。取值范围是 : [0,100] 默认为 100，即原始文件音量。
   */
  fun adjustUserPlaybackSignalVolume(
    userUuid: String,
    volume: Int
  ): Int

  /**
   * 启动屏幕共享子流
   */
  fun enableLocalSubStreamAudio(): Int

  /**
   * 停止发布辅流
   */
  fun disableLocalSubStreamAudio(): Int

  /**
   * 开启硬件3A降噪能力，开启第三方音效时，需要检测第三方音效是否存在，不支持情况下关闭本开关， 使用音频帧过降噪
   */
  fun enableAudioAINS(enable: Boolean): Int

  /**
   * 开启远端设备音量检测能力
   *
   * @param interval 返回间隔  单位：毫秒。建议设置到 200ms 以上。设为小于等于 0 则表示禁用该回调。
   * @param vad      SDK 是否检测远端用户人声
   */
  fun enableAudioVolumeIndication(
    enable : Boolean,
    interval: Int,
    vad: Boolean
  ): Int

  /**
   * 开启远端设备音量检测能力
   *
   * @param interval 返回间隔  单位：毫秒。建议设置到 200ms 以上。设为小于等于 0 则表示禁用该回调。
   */
  fun enableAudioVolumeIndication(
    enable: Boolean,
    interval: Int
  ): Int

  /**
   * 设置是否允许订阅指定的音频流。
   *
   * @param userUuIdArray 需要订阅音频 流 ID 为音频流的 uId，范围为：0~(2^32-1)
   *                      -允许特定流可用。一个且仅包含所有需要订阅音频流的 uID 的列表。例如，userUuIdArray 为 [10, 100]，即订阅 uID 为 10 和 100 的音频流。在调用此 API 前，请确保能获取到所有使用 startChannelMediaRelay 的成员 uID 列表。您可在 MediaRelayStartedCallback 中获取使用 startChannelMediaRelay 的成员 uID 列表。
   *                      - null 禁用特定流的可用性，订阅所有音频流。 当调用此 API 传入 null 时，所有 uID 均不可用。
   */
  fun setAudioSubscribeOnlyBy(userUuIdArray: List<String>)

  fun setAudioFrameObserver(observer: NERoomRtcAudioFrameObserver?): Int

  /**
   * 设置采集音频录制参数（NERoomRtcAudioFrameObserver.onFrame 回调中获取到的数据）。
   *
   * 该方法设置后，NERoomRtcAudioFrameObserver.onFrame 回调中返回的音频录制参数值以此设置为准。
   * 录制音质设置，也就是 NERoomRtcAudioFrameObserver.onFrame 回调中的相关内容。
   *
   * @param format 音频数据格式参数
   *
   */
  fun setRecordingAudioFrameParameters(
    format: NERoomRtcAudioFrameRequestFormat
  ): Int

  /**
   * 设置混音后的音频数据参数（NERoomRtcAudioFrameObserver 回调中获取到的数据）。
   *
   * @param format 音频数据格式参数
   *
   */
  fun setMixedAudioFrameParameters(
    format: NERoomRtcAudioFrameRequestFormat
  ): Int

  /**
   * 设置外部视频源
   *
   * @param enable true 是，false 否
   * @return 成功 ERROR_CODE_SUCCESS/其他
   */
  fun setExternalVideoSource(enable: Boolean): Int

  /**
   * 推入外部视频源
   *
   * @param frame 视频输入参数
   * @return 成功 ERROR_CODE_SUCCESS/其他
   */
  fun pushExternalVideoFrame(frame: NERoomVideoFrame): Int
  fun enableLoopbackRecording(
    enable: Boolean,
    intent: Intent?,
    projectionCallback: MediaProjection.Callback?
  ): Int

  fun enableEncryption(key: String, mode: NEEncryptionMode = NEEncryptionMode.GMCryptoSM4ECB): Int
  fun disableEncryption(): Int
}
