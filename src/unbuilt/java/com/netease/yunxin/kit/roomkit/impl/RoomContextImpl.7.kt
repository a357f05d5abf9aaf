package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.model.NERoomBlacklistMember
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class RoomContextImpl(
    private val roomUuid: String,
    internal val localUserUuid: String,
    private val roomData: RoomData,
    private val localMember: NERoomMember?,
    private var roomName: String,
    private var roomExt: String,
    private val password: String,
    private val sipCid: String?,
    private val remainingSeconds: Long,
    private val rtcStartTime: Long,
    private val agentUser: String?,
    private val isAgentMode: Boolean,
    private val whiteboardControllerDelegate: Lazy<NERoomWhiteboardController>,
) : NERoomContext,
    CoroutineRunner() {
    internal var screenShareUserUuid: String? = null
    private var roomApiReporter: InRoomReporter? = null

    override fun deleteRoomProperty(
        key: String,
        callback: NECallback<Unit>,
    ) {
        RoomLog.api("RoomContext", "deleteRoomProperty: $key")
        val apiReport = ApiEvent("deleteRoomProperty")
        apiReport.addParam("key", key)
        // The reporter may still be null here. ApiEventCallback receives it as it is at call time.
        launch(
            ApiEventCallback(
                roomApiReporter,
                apiReport,
                callback
            )
        ) {
            getRoomRepository().deleteRoomProperty(
                roomUuid,
                key
            )
        }
    }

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
            // The end event is obtained before any local shutdown, so the shutdown and the server
            // step below are recorded on the same report.
            val report = ensureRoomEndEvent()
            // A forced end tears down locally first. The local side is closed even if the server
            // call then fails.
            if (isForce) {
                shutdown(NERoomEndReason.LEAVE_BY_SELF, false)
            }
            report.beginStep("server_end")
            val result = getRoomRepository().endRoom(roomUuid)
            report.currentStep()?.setResult(result)
            // A successful non-forced end is not reported here. A failed one is reported as
            // CLOSE_BY_MEMBER with the server's code.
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

    override fun getBlacklist(
        pageNum: Int,
        pageSize: Int,
        callback: NECallback<List<NERoomBlacklistMember>>,
    ) {
        RoomLog.api("RoomContext", "getBlackList ,callback = $callback")
        launch(callback) {
            val memberList: ArrayList<NERoomBlacklistMember> = ArrayList()
            val result = getRoomRepository().getBlacklist(roomUuid, pageNum, pageSize)
            // A missing page yields an empty list, while the server's code and message are still
            // passed through.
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

    override fun getLocalMember(): NERoomMember? = localMember

    override fun getMember(uuid: String): NERoomMember? {
        return roomData.getMember(uuid)
    }

    override fun getPassword(): String {
        return password
    }

    override fun getRemainingSeconds(): Long {
        return remainingSeconds
    }

    override fun getRemoteMembers(): List<NERoomMember> {
        // Remote members are every member in the room data except the one whose uuid matches the
        // local user.
        return roomData.uid2members.values.filter {
            it.userUuid != localUserUuid
        }
    }

    fun getRoomData(): RoomData {
        return roomData
    }

    override fun getRoomExt(): String {
        return roomExt
    }

    override fun getRoomName(): String {
        return roomName
    }

    override fun getRoomProperties(): Map<String, String> {
        // Only the inner value of each property is exposed, keyed by property name.
        return roomData.propertyHolder.value.mapValues { it.value.value }
    }

    override fun getRoomUuid(): String {
        return roomUuid
    }

    override fun getRtcStartTime(): Long {
        return rtcStartTime
    }

    fun getScreenSharingUserUuid(): String? {
        return screenShareUserUuid
    }

    override fun getSipCid(): String? {
        return sipCid
    }

    override fun getWhiteboardController(): NERoomWhiteboardController {
        // The controller is created on first access and reused afterwards.
        return whiteboardControllerDelegate.value
    }

    override fun handOverMyRole(
        userUuid: String,
        callback: NECallback<Unit>,
    ) {
        RoomLog.api("RoomContext", "handOverMyRole: $userUuid ${getLocalUserRole()}")
        val apiReport = ApiEvent("handOverMyRole")
        apiReport.addParam("userUuid", userUuid)
        launch(
            ApiEventCallback(
                roomApiReporter,
                apiReport,
                callback
            )
        ) {
            getRoomRepository().handOverMyRole(roomUuid, userUuid)
        }
    }

    internal fun isAgentMode() = isAgentMode

    override fun isCloudRecording(): Boolean {
        // TextUtils.isEmpty treats both null and "" as empty, so either one means not recording.
        return !TextUtils.isEmpty(roomData.cloudRecordId)
    }

    override fun isRoomAudioBanned(): Boolean {
        // A missing mute state counts as not banned. The same rule applies to chat and video.
        return roomData.roomAudioMute?.mute == true
    }

    override fun isRoomChatBanned(): Boolean {
        return roomData.roomChatMute?.mute == true
    }

    override fun isRoomLocked(): Boolean {
        return roomData.isLocked
    }

    override fun isRoomVideoBanned(): Boolean {
        return roomData.roomVideoMute?.mute == true
    }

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
            // Removes the member on the server through the same call that leaveRoom uses for the
            // local user.
            getRoomRepository().deleteMember(roomUuid, userUuid)
        }
    }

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
            // The end event is obtained before any local shutdown, so the shutdown and the server
            // step below are recorded on the same report.
            val report = ensureRoomEndEvent()
            // Local teardown happens before the server call and does not depend on its result. The
            // end is always reported, carrying whatever code the server returned.
            shutdown(NERoomEndReason.LEAVE_BY_SELF, false)
            report.beginStep("server_leave")
            // Leave as the agent user when one is set, otherwise as the local user
            val result = getRoomRepository().deleteMember(roomUuid, agentUser ?: localUserUuid)
            report.currentStep()?.setResult(result)
            reportRoomEnd(NERoomEndReason.LEAVE_BY_SELF, result.code)
            result
        }
    }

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
            // Locks the room by setting the "lock" property with a value of 1.
            getRoomRepository().updateRoomProperty(roomUuid, "lock", mapOf("value" to 1))
        }
    }
}
