package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RtcStatsHelper

internal class RoomContextImpl  : NERoomContext, CoroutineRunner() {

    companion object {
        private const val TAG = "RoomContext"
    }

    private val roomUuid: String
    /**
     * Reading roomName before setRoomName is called throws UninitializedPropertyAccessException.
     */
    private lateinit var roomName: String
    private var roomExt: String? = null

    private val roomListenerRegistry = ListenerRegistry<NERoomListener>()

    private lateinit var roomApiReporter: InRoomReporter
    private var rtcStatsHelper: RtcStatsHelper? = null

    override fun removeFromBlacklist(userUuid: String, notifyExt: String?, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "removeFromBlacklist userUuid = $userUuid,notifyExt = $notifyExt,callback = $callback")
        launch(callback) {
            getRoomRepository().removeFromBlacklist(getRoomUuid(), userUuid, notifyExt)
        }
    }

    override fun removeRoomListener(listener: NERoomListener) {
        roomListenerRegistry.removeListener(listener)
    }

    override fun removeRtcStatsListener(listener: NERoomRtcStatsListener) {
        RoomLog.api(TAG, "removeRtcStatsListener,listener:$listener")
        // Does nothing while rtcStatsHelper is null.
        rtcStatsHelper?.removeRtcStatsListener(listener)
    }

    fun setRoomExt(roomExt: String?) {
        this.roomExt = roomExt
    }

    fun setRoomName(roomName: String) {
        this.roomName = roomName
    }

    override fun startCloudRecord(callback: NECallback<Unit>) {
        launch(callback) {
            // The recording state is sent as the string "open"; stopCloudRecord sends "close".
            getRoomRepository().updateCloudRecordState(getRoomUuid(), "open")
        }
    }

    override fun stopCloudRecord(callback: NECallback<Unit>) {
        launch(callback) {
            getRoomRepository().updateCloudRecordState(getRoomUuid(), "close")
        }
    }

    override fun unbanRoomAudio(notifyExt: String?, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unbanRoomAudio ,notifyExt = $notifyExt,callback = $callback")
        launch(callback) {
            // Only the fourth flag, for audio, is set to true; the chat and video flags go as
            // null.
            getRoomRepository().cancelMuteRoom(getRoomUuid(), null, null, true, notifyExt)
        }
    }

    override fun unbanRoomChat(notifyExt: String?, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unbanRoomChat notifyExt = $notifyExt,callback = $callback")
        launch(callback) {
            // Only the second flag, for chat, is set to true; the audio and video flags go as
            // null.
            getRoomRepository().cancelMuteRoom(getRoomUuid(), true, null, null, notifyExt)
        }
    }

    override fun unbanRoomVideo(notifyExt: String?, callback: NECallback<Unit>?) {
        RoomLog.api(TAG, "unbanRoomVideo ,notifyExt = $notifyExt,callback = $callback")
        launch(callback) {
            // Only the third flag, for video, is set to true; the audio and chat flags go as null.
            getRoomRepository().cancelMuteRoom(getRoomUuid(), null, true, null, notifyExt)
        }
    }

    override fun unlockRoom(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "unlock room")

        val event = ApiEvent("unlockRoom")
        // The callback is wrapped so the event is passed to roomApiReporter together with the
        // result. roomApiReporter is lateinit, so this throws if it has not been assigned yet.
        launch(ApiEventCallback(roomApiReporter, event, callback)) {
            // Unlocking deletes the "lock" room property rather than setting it to a value.
            getRoomRepository().deleteRoomProperty(getRoomUuid(), "lock")
        }
    }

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
            getRoomRepository().updateMemberProperty(
                getRoomUuid(),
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
        // associatedUserUuid may be null and is recorded as given.
        event.addParam("associatedUserUuid", associatedUserUuid)
        launch(ApiEventCallback(roomApiReporter, event, callback)) {
            getRoomRepository().updateRoomProperty(
                getRoomUuid(),
                key,
                mapOf("value" to value),
                associatedUserUuid
            )
        }
    }

}
