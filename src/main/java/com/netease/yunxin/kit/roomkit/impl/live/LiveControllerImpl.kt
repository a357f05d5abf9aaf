/*
 * Controls live streaming for one joined room along two paths. Stream tasks are mapped from
 * room-kit types to RTC SDK types and sent through the room's RTCRepository. Start, update and
 * stop go to the server through LiveRepository. Both paths convert between member uuids and RTC
 * uids through the uid2members and rtcId2members maps in RoomData, so results depend on which
 * members are known when a call runs. Server-side calls are gated by isSupported, which reads the
 * live properties captured from the join result; the RTC task calls are not gated.
 */
package com.netease.yunxin.kit.roomkit.impl.live

import com.netease.lava.nertc.sdk.live.NERtcLiveConfig
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamImageInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomLiveController
import com.netease.yunxin.kit.roomkit.api.NERoomLiveInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout
import com.netease.yunxin.kit.roomkit.api.NERoomLiveRequest
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamAudioCodecProfile
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamAudioSampleRate
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamMode
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamTaskInfo
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamUserTranscoding
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode
import com.netease.yunxin.kit.roomkit.impl.CallbackExt
import com.netease.yunxin.kit.roomkit.impl.IDestroyable
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.onFailure
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.model.onSuccessWithData
import com.netease.yunxin.kit.roomkit.impl.repository.LiveRepository
import com.netease.yunxin.kit.roomkit.impl.rtc.RTCRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

class LiveControllerImpl(
    private val joinResult: JoinRoomResult,
    private val roomData: RoomData,
    private val retrofitLiveRepository: LiveRepository
) : CoroutineRunner(), NERoomLiveController, IDestroyable {
    companion object {
        /**
         * Log tag for this controller's own entries; the RTC result callbacks below log under a
         * different tag.
         */
        const val TAG = "LiveControllerImpl"
    }

    /**
     * Room and user ids are read once from the join result at construction and used for every
     * later call.
     */
    private val roomUuid = joinResult.room.roomUuid
    private val userUuid = joinResult.member.userUuid
    /**
     * Snapshot of the room's live properties at join time, used only by isSupported; getLiveInfo
     * reads roomData.liveState instead.
     */
    private var liveDataInfo: RoomLiveInfo? = joinResult.room.properties.live
    /**
     * Resolved on first use, so the repository for this room is looked up only when a stream task
     * call is made.
     */
    private val rtcRepository by lazy {
        RTCRepository.getInstance(roomUuid)
    }

    /**
     * Builds a fresh RTC task description from the room-kit task. Null layout or config sections
     * leave the RTC objects at their defaults. Only ModeAudio selects audio mode; every other
     * mode, including null, becomes video.
     */
    private fun NERoomLiveStreamTaskInfo.mapToRTCInfo(): NERtcLiveStreamTaskInfo {
        val rtcInfo = NERtcLiveStreamTaskInfo()
        rtcInfo.taskId = taskId
        rtcInfo.url = streamUrl
        rtcInfo.serverRecordEnabled = serverRecordEnabled
        rtcInfo.liveMode = when (mode) {
            NERoomLiveStreamMode.ModeAudio -> NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeAudio
            else -> NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo
        }
        rtcInfo.layout = NERtcLiveStreamLayout().apply {
            layout?.let {
                width = it.width
                height = it.height
                backgroundColor = it.backgroundColor
            }
            layout?.backgroundImg?.let {
                backgroundImg = NERtcLiveStreamImageInfo().apply {
                    width = it.width
                    height = it.height
                    url = it.url
                    x = it.x
                    y = it.y
                }
            }

            // The RTC transcoding list is replaced only when the request carries a list. Each
            // entry's uuid is turned into an RTC uid, and unknown users get uid 0 rather than
            // being dropped.
            layout?.userTranscodingList?.let {
                userTranscodingList = arrayListOf()
                it.forEach { userTranscoding ->
                    userTranscodingList.add(
                        NERtcLiveStreamUserTranscoding().apply {
                            uid = getRTCUidByUuid(userTranscoding.uuid)
                            videoPush = userTranscoding.videoPush
                            audioPush = userTranscoding.audioPush
                            // Only ScaleCropFill is kept as is; any other scale mode falls back to
                            // fit.
                            adaption = when (userTranscoding.adaption) {
                                NERoomLiveStreamVideoScaleMode.ScaleCropFill -> {
                                    NERtcLiveStreamUserTranscoding
                                        .NERtcLiveStreamVideoScaleMode
                                        .kNERtcLsModeVideoScaleCropFill
                                }
                                else -> NERtcLiveStreamUserTranscoding
                                    .NERtcLiveStreamVideoScaleMode
                                    .kNERtcLsModeVideoScaleFit
                            }
                            x = userTranscoding.x
                            y = userTranscoding.y
                            width = userTranscoding.width
                            height = userTranscoding.height
                            zOrder = userTranscoding.zOrder
                        }
                    )
                }
            }
        }
        rtcInfo.config = NERtcLiveConfig().apply {
            config?.let {
                singleVideoPassThrough = it.singleVideoPassThrough
                audioBitrate = it.audioBitrate
                channels = it.channels
                // 44100 and 48000 map to their RTC counterparts, and any other value, including
                // null, becomes 32000.
                sampleRate = when (it.sampleRate) {
                    NERoomLiveStreamAudioSampleRate.Rate44100 -> NERtcLiveConfig
                        .NERtcLiveStreamAudioSampleRate
                        .NERtcLiveStreamAudioSampleRate44100
                    NERoomLiveStreamAudioSampleRate.Rate48000 -> NERtcLiveConfig
                        .NERtcLiveStreamAudioSampleRate
                        .NERtcLiveStreamAudioSampleRate48000
                    else -> NERtcLiveConfig
                        .NERtcLiveStreamAudioSampleRate
                        .NERtcLiveStreamAudioSampleRate32000
                }
                // LC-AAC is chosen only when asked for; anything else maps to HE-AAC.
                audioCodecProfile = when (it.audioCodecProfile) {
                    NERoomLiveStreamAudioCodecProfile.ProfileLCAAC -> {
                        NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile
                            .NERtcLiveStreamAudioCodecProfileLCAAC
                    }
                    else -> {
                        NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile
                            .NERtcLiveStreamAudioCodecProfileHEAAC
                    }
                }
            }
        }
        rtcInfo.extraInfo = extraInfo
        return rtcInfo
    }

    /**
     * The local member is checked first, then uid2members. A missing member or a null rtcUid
     * yields 0; for example, an uuid absent from both gives uid 0.
     */
    private fun getRTCUidByUuid(uuid: String): Long {
        return if (uuid == roomData.localMember.uuid) {
            roomData.localMember.rtcUid?.toLong() ?: 0
        } else {
            roomData.uid2members[uuid]?.rtcUid?.toLong() ?: 0
        }
    }

    /**
     * Converts the server's live state into the public info object. A null layout becomes NONE and
     * a null state becomes INVALID. RTC uids in liveAVRoomUids are turned back into user uuids,
     * and unknown ones are dropped.
     */
    private fun RoomLiveInfo.mapToInfo(): NERoomLiveInfo {
        return NERoomLiveInfo(
            taskId,
            pushUrl,
            chatRoomId,
            pullHttpUrl,
            pullRtmpUrl,
            pullRtsUrl,
            pullHlsUrl,
            title,
            liveLayout ?: NERoomLiveLayout.NONE,
            password,
            liveAVRoomUids.mapRtcUid2Uid(),
            state ?: NERoomLiveState.INVALID,
            extensionConfig,
            layoutCoordinateList?.mapNotNull {
                val member = roomData.rtcId2members[it.uuid] ?: return@mapNotNull null
                NERoomLiveStreamUserTranscoding().apply {
                    // Layout entries carry the RTC uid in their uuid field. Entries with no
                    // member for that RTC id in rtcId2members are left out.
                    uuid = member.userUuid
                    videoPush = it.pushVideo
                    audioPush = it.pushAudio
                    adaption = it.adaption
                    x = it.x
                    y = it.y
                    width = it.width
                    height = it.height
                    zOrder = it.zOrder
                }
            }
        )
    }

    /**
     * Builds the server request. live is always sent as false, the layout is sent as its numeric
     * value, and user uuids are converted to RTC uids, dropping users with no known RTC uid.
     */
    private fun NERoomLiveRequest.mapToRequest(): RoomLiveRequest {
        return RoomLiveRequest(
            title = title,
            liveLayout = liveLayout.value,
            password = password,
            live = false,
            userUuidList = userUuidList.mapUid2RtcUid(),
            extensionConfig = extensionConfig,
            layoutCoordinateList = layoutCoordinateList?.mapNotNull {
                // The uuid field is filled with the member's RTC uid. Users not in uid2members
                // or without an RTC uid yet are left out.
                val rtcUid = roomData.uid2members[it.uuid]?.rtcUid ?: return@mapNotNull null
                RoomLiveStreamUserTranscoding(
                    uuid = rtcUid,
                    pushVideo = it.videoPush,
                    pushAudio = it.audioPush,
                    adaption = it.adaption,
                    x = it.x,
                    y = it.y,
                    width = it.width,
                    height = it.height,
                    zOrder = it.zOrder
                )
            }
        )
    }

    /**
     * rtcId2members is keyed by the RTC uid as a string, hence toString. A null list gives an
     * empty list. For example, with [5, 9] where only 5 is known, the result holds one uuid.
     */
    private fun List<Long>?.mapRtcUid2Uid(): List<String> {
        return this?.mapNotNull {
            roomData.rtcId2members[it.toString()]?.userUuid
        } ?: arrayListOf()
    }

    /**
     * Unlike getRTCUidByUuid, unknown users or users without an RTC uid are dropped here instead
     * of becoming 0. A null list gives an empty list.
     */
    private fun List<String>?.mapUid2RtcUid(): List<Long> {
        return this?.mapNotNull {
            roomData.uid2members[it]?.rtcUid?.toLong()
        } ?: arrayListOf()
    }

    /**
     * The result is the block's last expression: code 0 from the RTC call means success, and any
     * other code is passed on with a fixed message. The trailing lambda only logs the asynchronous
     * result the RTC layer reports.
     */
    override fun addLiveStreamTask(
        taskInfo: NERoomLiveStreamTaskInfo,
        callback: NECallback<Unit>?
    ) {
        RoomLog.i(TAG, "addLiveStreamTask")
        callback.launch {
            val retCode =
                rtcRepository.addLiveStreamTask(taskInfo.mapToRTCInfo()) { message, code ->
                    RoomLog.d(
                        "RtcControllerImpl",
                        "onAddLiveStreamTask result message = $message, code = $code"
                    )
                }
            if (retCode == 0) {
                NEResult<Unit>(0)
            } else {
                NEResult<Unit>(retCode, msg = "addLiveStreamTask failed")
            }
        }
    }

    /**
     * Only logs; no state is released here.
     */
    override fun destroy() {
        RoomLog.i(TAG, "destroy")
    }

    /**
     * Returns null when the room has no push URL. Otherwise it returns the current live state from
     * roomData, or null when none has been received.
     */
    override fun getLiveInfo(): NERoomLiveInfo? {
        if (!isSupported()) {
            RoomLog.i(TAG, "Feature unsupported")
            return null
        }
        return roomData.liveState?.mapToInfo()
    }

    /**
     * Supported only when the join-time live properties carry a non-empty push URL; a missing live
     * section counts as unsupported.
     */
    override fun isSupported(): Boolean {
        return !liveDataInfo?.pushUrl.isNullOrEmpty()
    }

    /**
     * The local user must be in uid2members with an RTC uid. Otherwise -1 is returned and the RTC
     * layer is never called.
     */
    override fun removeLiveStreamTask(taskId: String, callback: NECallback<Unit>?) {
        RoomLog.i(TAG, "removeLiveStreamTask,userUuid:$userUuid")
        callback.launch {
            val roomMember = roomData.uid2members[userUuid]
            if (roomMember?.rtcUid == null) {
                return@launch NEResult<Unit>(-1, msg = "removeLiveStreamTask but roomMember?.rtcUid==null")
            }
            val retCode =
                rtcRepository.removeLiveStreamTask(taskId) { message, code ->
                    RoomLog.d(
                        "RtcControllerImpl",
                        "removeLiveStreamTask result message = $message, code = $code"
                    )
                }
            if (retCode == 0) {
                NEResult<Unit>(0)
            } else {
                NEResult<Unit>(retCode, msg = "removeLiveStreamTask failed")
            }
        }
    }

    /**
     * When unsupported, the callback gets -1 at once on the caller's thread and no coroutine
     * starts.
     */
    override fun startLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>) {
        RoomLog.i(TAG, "startLive")
        if (!isSupported()) {
            CallbackExt.onResult(callback, -1, "Feature unsupported")
            return
        }
        // Uses plain launch, so the callback is invoked explicitly in both the success and failure
        // branches.
        launch {
            // The request is mapped inside the coroutine; layout users that are not members or
            // have no RTC uid are left out of the request.
            retrofitLiveRepository
                .startLive(roomUuid, request.mapToRequest())
                .onSuccessWithData {
                    // The server's returned live state is mapped with the same member lookups as
                    // getLiveInfo.
                    CallbackExt.successWith(callback, it.mapToInfo())
                }.onFailure { code, msg ->
                    RoomLog.e(TAG, "startLive failed, code:$code,msg:$msg")
                    CallbackExt.onResult(callback, code, msg)
                }
        }
    }

    /**
     * Gated like startLive, with -1 returned synchronously when unsupported.
     */
    override fun stopLive(callback: NECallback<Unit>) {
        RoomLog.i(TAG, "stopLive")
        if (!isSupported()) {
            CallbackExt.onResult(callback, -1, "Feature unsupported")
            return
        }
        // Success and failure are only logged here; the outcome reaches the callback through
        // callback.launch as the block's value.
        callback.launch {
            retrofitLiveRepository.stopLive(roomUuid).onSuccess {
                RoomLog.i(TAG, "stopLive: success")
            }.onFailure { code, msg ->
                RoomLog.e(TAG, "stopLive failed code:$code,msg:$msg")
            }
        }
    }

    /**
     * Same flow as startLive, but sends the mapped request to the update endpoint; members not yet
     * known are left out of it.
     */
    override fun updateLive(request: NERoomLiveRequest, callback: NECallback<NERoomLiveInfo>) {
        RoomLog.i(TAG, "updateLive")
        if (!isSupported()) {
            CallbackExt.onResult(callback, -1, "Feature unsupported")
            return
        }
        launch {
            retrofitLiveRepository
                .updateLive(roomUuid, request.mapToRequest())
                .onSuccessWithData {
                    CallbackExt.successWith(callback, it.mapToInfo())
                }.onFailure { code, msg ->
                    RoomLog.e(TAG, "updateLive failed, code:$code,msg:$msg")
                    CallbackExt.onResult(callback, code, msg)
                }
        }
    }

    /**
     * Mirrors addLiveStreamTask with the same mapping, so unknown layout users are again sent with
     * RTC uid 0.
     */
    override fun updateLiveStreamTask(
        taskInfo: NERoomLiveStreamTaskInfo,
        callback: NECallback<Unit>?
    ) {
        RoomLog.i(TAG, "updateLiveStreamTask, userUuid:$userUuid")
        callback.launch {
            val retCode =
                rtcRepository.updateLiveStreamTask(taskInfo.mapToRTCInfo()) { message, code ->
                    RoomLog.d(
                        "RtcControllerImpl",
                        "onUpdateLiveStreamTask result message = $message, code = $code"
                    )
                }
            if (retCode == 0) {
                NEResult<Unit>(0)
            } else {
                NEResult<Unit>(retCode, msg = "updateLiveStreamTask failed")
            }
        }
    }
}
