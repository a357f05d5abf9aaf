// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The RTC engine. The stand-in joins and leaves channels and reports that through the callback
 * (posted to the main thread, as the engine does), keeps every setting it is given and returns
 * the engine's result codes; it captures, sends and plays no audio or video.
 */
public class NERtcEx {
    /**
     * Imitates the engine as one shared instance whose fields hold each setting they are given,
     * while a non-null channelName marks a joined channel and gates the calls that need one. Join,
     * leave and the three live-task calls answer their callbacks by posting to the main looper, so
     * a callback runs only after the call has returned its code. Nothing is captured, encoded,
     * sent or played, so the results are only the stored values and these codes, not measurements
     * of a real session.
     */
    public static final int OK = 0;
    /** Called in a state that does not allow it (not initialised, not in / already in a channel). */
    public static final int ERR_INVALID_OPERATION = 30005;
    /** An argument is out of range. */
    public static final int ERR_INVALID_PARAM = 30003;

    private static final NERtcEx INSTANCE = new NERtcEx();

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    public static NERtcVersion version() {
        // Returns a fixed name and code rather than the build's own version, as the real engine
        // does.
        return new NERtcVersion("stand-in", 1);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appKey;
    private NERtcCallbackEx callback;
    private NERtcOption option;
    private String channelName;
    private long uid;
    private long joinTime;
    private boolean speakerphoneOn = true;
    private int clientRole;
    private int channelProfile;
    private int audioProfile;
    private int audioScenario;
    private NERtcVideoConfig videoConfig;
    private boolean localAudioEnabled;
    private boolean localVideoEnabled;
    private boolean localSubStreamAudioEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean recordDeviceMuted;
    private final Map<Integer, Boolean> mediaPub = new HashMap<>();
    private final Map<Long, Integer> userPlaybackVolumes = new HashMap<>();
    private final Set<Long> subscribedAudio = new HashSet<>();
    private final Set<Long> subscribedSubAudio = new HashSet<>();
    private final Set<Long> subscribedVideo = new HashSet<>();
    private final Set<Long> subscribedSubVideo = new HashSet<>();
    private final Map<Long, IVideoRender> remoteCanvases = new HashMap<>();
    private final Map<Long, IVideoRender> remoteSubCanvases = new HashMap<>();
    private IVideoRender localCanvas;
    private final Map<String, NERtcLiveStreamTaskInfo> liveTasks = new HashMap<>();
    private final NERtcParameters parameters = new NERtcParameters();
    private NERtcAudioFrameObserver audioFrameObserver;
    private boolean screenCapturing;
    private NERtcCreateAudioMixingOption mixing;
    private boolean mixingPaused;
    private int mixingPitch;
    private final Map<Integer, NERtcCreateAudioEffectOption> effects = new HashMap<>();
    private final Map<Integer, Integer> effectPitches = new HashMap<>();
    private final Map<Integer, Long> effectPositions = new HashMap<>();
    private int playbackSignalVolume = 100;
    private int recordingSignalVolume = 100;

    protected NERtcEx() {
    }

    // ---- life cycle and channel ----

    public void init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) throws Exception {
        if (context == null || appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("context and appKey are required");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.callback = callback;
        this.option = option;
    }

    public boolean isInitialized() {
        return appKey != null;
    }

    public void release() {
        if (channelName != null) {
            channelName = null;
        }
        appKey = null;
        callback = null;
        context = null;
        liveTasks.clear();
        effects.clear();
        mixing = null;
    }

    /** Joins the channel; onJoinChannel reports the outcome. */
    public int joinChannel(String token, String channelName, long uid) {
        if (!isInitialized() || this.channelName != null) {
            return ERR_INVALID_OPERATION;
        }
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        this.channelName = channelName;
        this.uid = uid;
        this.joinTime = SystemClock.elapsedRealtime();
        final NERtcCallbackEx cb = callback;
        final long channelId = channelId(channelName);
        main.post(() -> {
            if (cb != null) cb.onJoinChannel(OK, channelId, SystemClock.elapsedRealtime() - joinTime, uid);
        });
        return OK;
    }

    /** Leaves the channel; onLeaveChannel reports it. */
    public int leaveChannel() {
        if (channelName == null) {
            return ERR_INVALID_OPERATION;
        }
        channelName = null;
        liveTasks.clear();
        final NERtcCallbackEx cb = callback;
        main.post(() -> {
            if (cb != null) cb.onLeaveChannel(OK);
        });
        return OK;
    }

    public String getChannelName() {
        return channelName;
    }

    public long getUid() {
        return uid;
    }

    private static long channelId(String name) {
        // The real engine gets the channel ID from its server; here it is the name's hash code
        // with the sign bit cleared, so the same name always gives the same non-negative ID, e.g.
        // a name whose hashCode is -1 gives 2147483647.
        return name.hashCode() & 0x7fffffffL;
    }

    public long getNtpTimeOffset() {
        // Always 0 in this stub, whereas the real engine reports a measured offset from NTP time.
        return 0;
    }

    // ---- roles and profiles ----

    public int setClientRole(int role) {
        if (role != 0 && role != 1) return ERR_INVALID_PARAM;
        clientRole = role;
        return OK;
    }

    public int setChannelProfile(int profile) {
        if (channelName != null) return ERR_INVALID_OPERATION;
        channelProfile = profile;
        return OK;
    }

    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return OK;
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        videoConfig = config;
        return OK;
    }

    // ---- local media ----

    public int enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
        return OK;
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public int enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
        return OK;
    }

    public int enableLocalSubStreamAudio(boolean enable) {
        localSubStreamAudioEnabled = enable;
        return OK;
    }

    public int muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
        return OK;
    }

    public int muteLocalVideoStream(boolean mute) {
        localVideoMuted = mute;
        return OK;
    }

    public int enableMediaPub(int mediaType, boolean enable) {
        mediaPub.put(mediaType, enable);
        return OK;
    }

    public int setRecordDeviceMute(boolean mute) {
        recordDeviceMuted = mute;
        return OK;
    }

    public int enableLoopbackRecording(boolean enable, Intent mediaProjectionData, MediaProjection.Callback callback) {
        return enable && mediaProjectionData == null ? ERR_INVALID_PARAM : OK;
    }

    public int enableEarback(boolean enabled, int volume) {
        if (volume < 0 || volume > 100) return ERR_INVALID_PARAM;
        return OK;
    }

    public int enableAudioAINS(boolean enable) {
        return OK;
    }

    public int setSpeakerphoneOn(boolean enable) {
        speakerphoneOn = enable;
        return OK;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return ERR_INVALID_PARAM;
        playbackSignalVolume = volume;
        return OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return ERR_INVALID_PARAM;
        recordingSignalVolume = volume;
        return OK;
    }

    public int adjustLoopBackRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 100) return ERR_INVALID_PARAM;
        return OK;
    }

    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        if (volume < 0 || volume > 200) return ERR_INVALID_PARAM;
        userPlaybackVolumes.put(uid, volume);
        return OK;
    }

    public int enableAudioVolumeIndication(boolean enable, int interval, boolean enableVad) {
        if (enable && interval < 100) return ERR_INVALID_PARAM;
        return OK;
    }

    public int setLocalVoicePitch(double pitch) {
        return pitch < 0.5 || pitch > 2.0 ? ERR_INVALID_PARAM : OK;
    }

    public int setLocalVoiceReverbParam(NERtcReverbParam param) {
        return param == null ? ERR_INVALID_PARAM : OK;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return bandFrequency < 0 || bandFrequency > 9 ? ERR_INVALID_PARAM : OK;
    }

    // ---- remote media ----

    public int setAudioSubscribeOnlyBy(long[] uids) {
        return OK;
    }

    private int toggle(Set<Long> set, long uid, boolean on) {
        if (channelName == null) return ERR_INVALID_OPERATION;
        if (on) set.add(uid);
        else set.remove(uid);
        return OK;
    }

    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return toggle(subscribedAudio, uid, subscribe);
    }

    public int subscribeRemoteSubStreamAudio(long uid, boolean subscribe) {
        return toggle(subscribedSubAudio, uid, subscribe);
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        return toggle(subscribedVideo, uid, subscribe);
    }

    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return toggle(subscribedSubVideo, uid, subscribe);
    }

    public int setupLocalVideoCanvas(IVideoRender render) {
        localCanvas = render;
        return OK;
    }

    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        if (render == null) remoteCanvases.remove(uid);
        else remoteCanvases.put(uid, render);
        return OK;
    }

    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        if (render == null) remoteSubCanvases.remove(uid);
        else remoteSubCanvases.put(uid, render);
        return OK;
    }

    // ---- camera preview, beauty, virtual background ----

    private boolean previewing;
    private boolean frontCamera = true;
    private boolean beauty;
    private String beautyFilter;
    private float beautyFilterLevel;
    private final Map<Integer, Float> beautyEffects = new HashMap<>();
    private String beautySticker;
    private NERtcVirtualBackgroundSource virtualBackground;
    private NERtcVideoCallback videoCallback;

    public int startVideoPreview() {
        previewing = true;
        return OK;
    }

    public int stopVideoPreview() {
        previewing = false;
        return OK;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return OK;
    }

    public int startBeauty() {
        beauty = true;
        return OK;
    }

    public void stopBeauty() {
        beauty = false;
    }

    public int addBeautyFilter(String path) {
        beautyFilter = path;
        return path == null ? ERR_INVALID_PARAM : OK;
    }

    public void removeBeautyFilter() {
        beautyFilter = null;
    }

    public void setBeautyFilterLevel(float level) {
        beautyFilterLevel = level;
    }

    public void setBeautyEffect(int type, float level) {
        beautyEffects.put(type, level);
    }

    public int addBeautySticker(String path) {
        beautySticker = path;
        return path == null ? ERR_INVALID_PARAM : OK;
    }

    public void removeBeautySticker() {
        beautySticker = null;
    }

    public int enableVirtualBackground(boolean enabled, NERtcVirtualBackgroundSource source) {
        virtualBackground = enabled ? source : null;
        return OK;
    }

    public void setVideoCallback(NERtcVideoCallback callback, boolean textureWithI420) {
        videoCallback = callback;
    }

    /** There is no GL context: nothing is rendered. */
    public android.opengl.EGLContext getEglContext() {
        return null;
    }

    // ---- screen share and external video ----

    public int startScreenCapture(NERtcScreenConfig config, Intent mediaProjectionPermissionResultData,
                                  MediaProjection.Callback mediaProjectionCallback) {
        if (mediaProjectionPermissionResultData == null) return ERR_INVALID_PARAM;
        screenCapturing = true;
        return OK;
    }

    public void stopScreenCapture() {
        screenCapturing = false;
    }

    public int setExternalVideoSource(boolean enable) {
        return OK;
    }

    public boolean pushExternalVideoFrame(NERtcVideoFrame frame) {
        // Returns true for any non-null frame while in a channel, but the frame is neither encoded
        // nor sent, unlike the real engine.
        return frame != null && channelName != null;
    }

    // ---- audio mixing and effects ----

    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        if (option == null || option.path == null) return ERR_INVALID_PARAM;
        mixing = option;
        mixingPaused = false;
        return OK;
    }

    public int stopAudioMixing() {
        mixing = null;
        return OK;
    }

    public int pauseAudioMixing() {
        if (mixing == null) return ERR_INVALID_OPERATION;
        mixingPaused = true;
        return OK;
    }

    public int resumeAudioMixing() {
        if (mixing == null) return ERR_INVALID_OPERATION;
        mixingPaused = false;
        return OK;
    }

    public int setAudioMixingPlaybackVolume(int volume) {
        if (mixing == null) return ERR_INVALID_OPERATION;
        mixing.playbackVolume = volume;
        return OK;
    }

    public int setAudioMixingSendVolume(int volume) {
        if (mixing == null) return ERR_INVALID_OPERATION;
        mixing.sendVolume = volume;
        return OK;
    }

    /** Nothing is played, so the position stays where the mixing started. */
    public long getAudioMixingCurrentPosition() {
        return mixing == null ? 0 : mixing.startTimeStamp;
    }

    public int setAudioMixingPitch(int pitch) {
        mixingPitch = pitch;
        return OK;
    }

    public int getAudioMixingPitch() {
        return mixingPitch;
    }

    public int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        if (option == null || option.path == null) return ERR_INVALID_PARAM;
        effects.put(effectId, option);
        effectPositions.put(effectId, option.startTimestamp);
        return OK;
    }

    public int stopEffect(int effectId) {
        effects.remove(effectId);
        effectPositions.remove(effectId);
        return OK;
    }

    public int stopAllEffects() {
        effects.clear();
        effectPositions.clear();
        return OK;
    }

    public int pauseEffect(int effectId) {
        return effects.containsKey(effectId) ? OK : ERR_INVALID_OPERATION;
    }

    public int resumeEffect(int effectId) {
        return effects.containsKey(effectId) ? OK : ERR_INVALID_OPERATION;
    }

    public int setEffectSendVolume(int effectId, int volume) {
        NERtcCreateAudioEffectOption effect = effects.get(effectId);
        if (effect == null) return ERR_INVALID_OPERATION;
        effect.sendVolume = volume;
        return OK;
    }

    public int getEffectSendVolume(int effectId) {
        NERtcCreateAudioEffectOption effect = effects.get(effectId);
        return effect == null ? ERR_INVALID_OPERATION : effect.sendVolume;
    }

    public int setEffectPlaybackVolume(int effectId, int volume) {
        NERtcCreateAudioEffectOption effect = effects.get(effectId);
        if (effect == null) return ERR_INVALID_OPERATION;
        effect.playbackVolume = volume;
        return OK;
    }

    public int getEffectPlaybackVolume(int effectId) {
        NERtcCreateAudioEffectOption effect = effects.get(effectId);
        return effect == null ? ERR_INVALID_OPERATION : effect.playbackVolume;
    }

    public int setEffectPitch(int effectId, int pitch) {
        if (!effects.containsKey(effectId)) return ERR_INVALID_OPERATION;
        effectPitches.put(effectId, pitch);
        return OK;
    }

    public int getEffectPitch(int effectId) {
        Integer pitch = effectPitches.get(effectId);
        return pitch == null ? 0 : pitch;
    }

    /** Effects are not decoded, so their length is unknown. */
    public long getEffectDuration(int effectId) {
        return effects.containsKey(effectId) ? 0 : ERR_INVALID_OPERATION;
    }

    public int setEffectPosition(int effectId, long position) {
        if (!effects.containsKey(effectId)) return ERR_INVALID_OPERATION;
        effectPositions.put(effectId, position);
        return OK;
    }

    public long getEffectCurrentPosition(int effectId) {
        Long position = effectPositions.get(effectId);
        return position == null ? ERR_INVALID_OPERATION : position;
    }

    // ---- raw audio ----

    public int setAudioFrameObserver(NERtcAudioFrameObserver observer) {
        audioFrameObserver = observer;
        return OK;
    }

    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        return format == null ? ERR_INVALID_PARAM : OK;
    }

    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        return format == null ? ERR_INVALID_PARAM : OK;
    }

    public int startAudioDump(int type) {
        return OK;
    }

    public int stopAudioDump() {
        return OK;
    }

    // ---- misc ----

    public int sendSEIMsg(String seiMsg) {
        return channelName == null ? ERR_INVALID_OPERATION : OK;
    }

    public int enableEncryption(boolean enable, NERtcEncryptionConfig config) {
        if (channelName != null) return ERR_INVALID_OPERATION;
        return enable && config == null ? ERR_INVALID_PARAM : OK;
    }

    public void setParameters(NERtcParameters parameters) {
        this.parameters.values().putAll(parameters.values());
    }

    public String getParameter(String key, String extraInfo) {
        Object value = parameters.getObject(key);
        return value == null ? "" : String.valueOf(value);
    }

    public int setStreamAlignmentProperty(boolean enable) {
        return OK;
    }

    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        if (channelName == null) return ERR_INVALID_OPERATION;
        return config == null ? ERR_INVALID_PARAM : OK;
    }

    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        if (channelName == null) return ERR_INVALID_OPERATION;
        return config == null ? ERR_INVALID_PARAM : OK;
    }

    public int stopChannelMediaRelay() {
        return channelName == null ? ERR_INVALID_OPERATION : OK;
    }

    public int startLastmileProbeTest(NERtcLastmileProbeConfig config) {
        return config == null ? ERR_INVALID_PARAM : OK;
    }

    public int stopLastmileProbeTest() {
        return OK;
    }

    // ---- CDN live streams ----

    public int addLiveStreamTask(NERtcLiveStreamTaskInfo info, AddLiveTaskCallback cb) {
        if (channelName == null) return ERR_INVALID_OPERATION;
        if (info == null || info.taskId == null || info.url == null) return ERR_INVALID_PARAM;
        liveTasks.put(info.taskId, info);
        main.post(() -> {
            if (cb != null) cb.onAddLiveStreamTask(info.taskId, OK);
        });
        return OK;
    }

    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo info, UpdateLiveTaskCallback cb) {
        if (info == null || !liveTasks.containsKey(info.taskId)) return ERR_INVALID_OPERATION;
        liveTasks.put(info.taskId, info);
        main.post(() -> {
            if (cb != null) cb.onUpdateLiveStreamTask(info.taskId, OK);
        });
        return OK;
    }

    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback cb) {
        if (liveTasks.remove(taskId) == null) return ERR_INVALID_OPERATION;
        main.post(() -> {
            if (cb != null) cb.onDeleteLiveStreamTask(taskId, OK);
        });
        return OK;
    }
}
