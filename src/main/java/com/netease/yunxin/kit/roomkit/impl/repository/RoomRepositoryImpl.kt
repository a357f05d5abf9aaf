/*
 * Turns room operations into calls on remote: creating, joining and ending rooms, reading
 * templates and snapshots, editing room and member properties and streams, changing mute state and
 * managing the blacklist. Each call is stamped with appKey and authorization, which come from the
 * injected AuthorizationProvider through "by" delegation, so they are read from the provider on
 * every request and never cached here. Every override wraps its work in
 * withContext(Dispatchers.IO), so callers may suspend from any dispatcher while the remote call
 * runs on the IO pool. Most methods copy their arguments straight into a request body. Room
 * creation, join bodies, record state and member mute durations reshape data before it is sent or
 * returned.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.BlacklistMemberResult
import com.netease.yunxin.kit.roomkit.impl.model.BlockMemberRequest
import com.netease.yunxin.kit.roomkit.impl.model.ChangeMemberInfoRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomRequestConfig
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomRequest
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResultV2
import com.netease.yunxin.kit.roomkit.impl.model.MuteMemberRequest
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventsOrSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomMuteRequest
import com.netease.yunxin.kit.roomkit.impl.model.RoomRecordResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomResources
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult
import com.netease.yunxin.kit.roomkit.impl.model.UpdateRoomInfoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Room 仓库实现
 */
internal class RoomRepositoryImpl(
    override val authorizationProvider: AuthorizationProvider,
) : RoomRepository, AuthorizationProvider by authorizationProvider {

    /**
     * Builds the create request from both argument objects and returns the remote result
     * unchanged. The record, live, rtc, chatroom and whiteboard flags are copied from options. The
     * seat flag is computed: a missing seatInitParams or a null count counts as 0, so seat is true
     * only for a count above zero, e.g. 4 gives true and 0 gives false.
     */
    override suspend fun createRoom(
        params: NECreateRoomParams,
        options: NECreateRoomOptions
    ): NEResult<CreateRoomResult> = withContext(Dispatchers.IO) {
        // The template id is sent as configId. A non-null seatInitParams still adds a roomSeat
        // entry to properties below even when the seat flag is false, so a count of 0 sends
        // seat=false together with a roomSeat map whose seatCount is 0.
        remote.createRoom(
            appKey = appKey,
            authorization = authorization,
            roomUuid = params.roomUuid,
            createRoomRequest = CreateRoomRequest(
                configId = params.templateId,
                roomName = params.roomName,
                password = params.password,
                config = CreateRoomRequestConfig(
                    resource = RoomResources(
                        record = options.enableRecord,
                        live = options.enableLive,
                        rtc = options.enableRtc,
                        chatroom = options.enableChatroom,
                        whiteboard = options.enableWhiteboard,
                        seat = (params.seatInitParams?.seatCount?:0 ) > 0,
                    )
                ),
                properties = buildMap {
                    // Each initial property is wrapped in a map under "value", so "topic" to "x"
                    // becomes "topic" to {"value" to "x"}. These entries go in first, so a caller
                    // key named roomSeat or roomProfile is replaced by the later put. The roomSeat
                    // entry is not wrapped in "value" and holds seatCount, applyMode and
                    // inviteMode directly. The roomProfile entry is added on every call, wrapped,
                    // with the profile's value.
                    putAll(params.initialProperties.mapValues { (_, v) ->
                        mapOf("value" to v)
                    })
                    //合并 seat 配置到房间属性
                    params.seatInitParams?.let { seatInitParams ->
                        put(
                            "roomSeat", mapOf(
                                "seatCount" to seatInitParams.seatCount,
                                "applyMode" to seatInitParams.seatRequestApprovalMode,
                                "inviteMode" to seatInitParams.seatInvitationConfirmMode,
                            )
                        )
                    }
                    //合并 RoomProfile 到房间属性
                    put(
                        "roomProfile", mapOf(
                            "value" to params.roomProfile.value
                        )
                    )
                },
                ext = params.roomExt
            )
        )
    }

    /**
     * Ends the room identified by roomUuid and passes the remote result through.
     */
    override suspend fun endRoom(
        roomUuid: String
    ): NEResult<Unit> = withContext(Dispatchers.IO) {
        remote.endRoom(appKey, authorization, roomUuid)
    }

    /**
     * Uses the same buildJoinRoomRequest body as joinRoomV2 and joinRoomAsObserver, so the three
     * differ only in the remote endpoint and the result type.
     */
    override suspend fun joinRoom(
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResult> = withContext(Dispatchers.IO) {
        remote.joinRoom(
            appKey = appKey,
            authorization = authorization,
            roomUuid = params.roomUuid,
            joinRoomRequest = params.buildJoinRoomRequest(),
        )
    }

    /**
     * Same body as joinRoom, but the remote call yields a JoinRoomResultV2.
     */
    override suspend fun joinRoomV2(
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResultV2> = withContext(Dispatchers.IO) {
        remote.joinRoomV2(
            appKey = appKey,
            authorization = authorization,
            roomUuid = params.roomUuid,
            joinRoomRequest = params.buildJoinRoomRequest(),
        )
    }

    /**
     * Same body again, sent to the observer join endpoint and returning the plain JoinRoomResult
     * type.
     */
    override suspend fun joinRoomAsObserver(
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResult> = withContext(Dispatchers.IO) {
        remote.joinRoomAsObserver(
            appKey = appKey,
            authorization = authorization,
            roomUuid = params.roomUuid,
            joinRoomRequest = params.buildJoinRoomRequest(),
        )
    }

    /**
     * 构建加入房间请求参数
     */
    private fun NEJoinRoomParams.buildJoinRoomRequest(): JoinRoomRequest {
        // Wraps initial properties the same way as createRoom, e.g. "level" to "1" becomes "level"
        // to {"value" to "1"}. privateProperties is sent as an empty map in every case, so no
        // private member property is set at join time. The member's ext is sent as userExt.
        return JoinRoomRequest(
            userName = userName,
            avatar = avatar,
            role = role,
            password = password,
            properties = initialProperties.mapValues { (_, v) -> mapOf("value" to v) },
            privateProperties = emptyMap(),
            userExt = ext,
        )
    }

    /**
     * Looks up the template by roomId rather than by a room UUID and passes the result through.
     */
    override suspend fun fetchRoomTemplate(
        roomId: String
    ): NEResult<RoomTemplateResult> = withContext(Dispatchers.IO) {
        remote.fetchRoomTemplate(appKey, authorization, roomId)
    }

    /**
     * Fetches a full snapshot, while fetchRoomSnapshotIncremental starts from a sequence number.
     */
    override suspend fun fetchRoomSnapshot(
        roomUuid: String
    ): NEResult<RoomSnapshotResult> = withContext(Dispatchers.IO) {
        remote.fetchRoomSnapshot(appKey, authorization, roomUuid)
    }

    override suspend fun fetchRoomSnapshotIncremental(
        roomUuid: String,
        nextSequence: Int,
        trigger: Int
    ): NEResult<RoomEventsOrSnapshotResult> = withContext(Dispatchers.IO) {
        // Arguments go by position with authorization last, unlike the other calls here, which
        // pass it second. This order must match the remote signature. nextSequence and trigger are
        // forwarded without checks.
        remote.fetchRoomSnapshotIncremental(
            appKey,
            roomUuid,
            nextSequence,
            trigger,
            authorization
        )
    }

    /**
     * Lists cloud recordings by archive id, not by room UUID.
     */
    override suspend fun getRoomCloudRecordList(roomArchiveId: String): NEResult<RoomRecordResult> =
        withContext(Dispatchers.IO) {
            remote.getRoomCloudRecordList(appKey, authorization, roomArchiveId)
        }

    override suspend fun updateRoomProperty(
        roomUuid: String,
        key: String,
        value: Map<String, Any>,
        associatedUuid: String?,
    ): NEResult<Unit> = withContext(Dispatchers.IO) {
        // The value map is sent as given. associatedUuid may be null and is forwarded unchanged.
        remote.updateRoomProperty(
            appKey = appKey,
            authorization = authorization,
            roomUuid = roomUuid,
            key = key,
            value = value,
            associatedUuid = associatedUuid
        )
    }

    override suspend fun deleteRoomProperty(
        roomUuid: String,
        key: String
    ): NEResult<Unit> = withContext(Dispatchers.IO) {
        // Deletes a single room property identified by key.
        remote.deleteRoomProperty(
            appKey = appKey,
            authorization = authorization,
            roomUuid = roomUuid,
            key = key
        )
    }

    override suspend fun updateCloudRecordState(
        roomUuid: String,
        recordState: String
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Record state is sent as a plain string, unchecked.
            remote.updateCloudRecordState(
                appKey = appKey,
                authorization = authorization,
                roomUuid = roomUuid,
                recordState = recordState
            ).let {
                // Rebuilds the response as a new NEResult that keeps only code and msg. Whatever
                // payload the remote result carried is dropped, which matches the Unit result
                // type.
                NEResult(it.code, msg = it.msg)
            }
        }

    override suspend fun changeRoomExt(
        roomUuid: String,
        roomExt: String
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Only ext is set on UpdateRoomInfoRequest. changeRoomName uses the same
            // updateRoomInfo endpoint with only roomName set, so each method changes one field per
            // request.
            remote.updateRoomInfo(
                appKey = appKey,
                authorization = authorization,
                roomUuid = roomUuid,
                updateRoomInfoRequest = UpdateRoomInfoRequest(ext = roomExt)
            )
        }

    override suspend fun changeRoomName(
        roomUuid: String,
        roomName: String
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            remote.updateRoomInfo(
                appKey = appKey,
                authorization = authorization,
                roomUuid = roomUuid,
                updateRoomInfoRequest = UpdateRoomInfoRequest(roomName = roomName)
            )
        }

    override suspend fun muteRoom(
        roomUuid: String,
        chat: Boolean?,
        video: Boolean?,
        audio: Boolean?,
        notifyExt: String?
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // RoomMuteRequest takes chat, video, audio and notifyExt by position. Each flag may be
            // null and is forwarded unchanged.
            remote.muteRoom(
                appKey,
                authorization,
                roomUuid = roomUuid,
                roomMuteRequest = RoomMuteRequest(chat, video, audio, notifyExt)
            )
        }

    override suspend fun cancelMuteRoom(
        roomUuid: String,
        chat: Boolean?,
        video: Boolean?,
        audio: Boolean?,
        notifyExt: String?
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Builds the same request as muteRoom but sends it to the cancel endpoint.
            remote.cancelMuteRoom(
                appKey,
                authorization,
                roomUuid = roomUuid,
                roomMuteRequest = RoomMuteRequest(chat, video, audio, notifyExt)
            )
        }

    override suspend fun muteMember(
        roomUuid: String,
        userUuid: String,
        chat: Boolean?,
        audio: Boolean?,
        video: Boolean?,
        duration: Long?,
        notifyExt: String?
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // The signature lists audio before video, but MuteMemberRequest receives chat, video,
            // audio by position, so keep this order when editing either side. A duration of zero
            // or less is sent as null: 0 or -5 becomes null, 60 stays 60, and a null duration
            // stays null.
            remote.muteMember(
                appKey,
                authorization,
                roomUuid = roomUuid,
                userUuid = userUuid,
                muteMemberRequest = MuteMemberRequest(
                    chat, video, audio,
                    duration?.takeIf { it > 0 },
                    notifyExt
                )
            )
        }

    override suspend fun cancelMuteMember(
        roomUuid: String,
        userUuid: String,
        chat: Boolean?,
        audio: Boolean?,
        video: Boolean?,
        duration: Long?,
        notifyExt: String?
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Applies the same argument order and duration rule as muteMember, sent to the cancel
            // endpoint.
            remote.cancelMuteMember(
                appKey,
                authorization,
                roomUuid = roomUuid,
                userUuid = userUuid,
                muteMemberRequest = MuteMemberRequest(
                    chat, video, audio,
                    duration?.takeIf { it > 0 },
                    notifyExt,
                )
            )
        }

    override suspend fun deleteMember(
        roomUuid: String,
        userUuid: String,
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Removes member userUuid from room roomUuid and passes the result through.
            remote.deleteMember(
                appKey,
                authorization,
                roomUuid = roomUuid,
                userUuid = userUuid
            )
        }

    override suspend fun changeMemberInfo(
        roomUuid: String,
        userUuid: String,
        name: String?,
        role: String?,
        ext: String?
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // name is sent as userName. Null name, role or ext values are forwarded as null.
            remote.changeMemberInfo(
                appKey,
                authorization,
                roomUuid = roomUuid,
                userUuid = userUuid,
                changeMemberInfoRequest = ChangeMemberInfoRequest(
                    userName = name,
                    role = role,
                    ext = ext
                )
            )
        }

    override suspend fun updateMemberStream(
        roomUuid: String,
        userUuid: String,
        streamType: String,
        value: Map<String, Any>,
        sequence: Int
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // sequence is passed as the third positional argument, ahead of the named ones, and
            // value is sent as properties.
            remote.updateMemberStream(
                appKey,
                authorization,
                sequence,
                roomUuid = roomUuid,
                userUuid = userUuid,
                streamType = streamType,
                properties = value
            )
        }

    override suspend fun deleteMemberStream(
        roomUuid: String,
        userUuid: String,
        streamType: String,
        sequence: Int
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Passes sequence in the same position as updateMemberStream, but sends no properties.
            remote.deleteMemberStream(
                appKey,
                authorization,
                sequence,
                roomUuid = roomUuid,
                userUuid = userUuid,
                streamType = streamType
            )
        }

    override suspend fun updateMemberProperty(
        roomUuid: String,
        userUuid: String,
        key: String,
        value: Map<String, Any>
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Sends value as the properties stored under key for this member.
            remote.updateMemberProperty(
                appKey,
                authorization,
                roomUuid = roomUuid,
                userUuid = userUuid,
                key = key,
                properties = value
            )
        }

    override suspend fun deleteMemberProperty(
        roomUuid: String,
        userUuid: String,
        key: String
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Deletes one member property identified by key.
            remote.deleteMemberProperty(
                appKey,
                authorization,
                roomUuid = roomUuid,
                userUuid = userUuid,
                key = key,
            )
        }

    override suspend fun handOverMyRole(
        roomUuid: String,
        userUuid: String,
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            remote.handOverMyRole(
                appKey,
                authorization,
                roomUuid = roomUuid,
                userUuid = userUuid,
            )
        }

    override suspend fun addToBlacklist(
        roomUuid: String,
        userUuid: String,
        notifyExt: String?
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // BlockMemberRequest takes notifyExt first and userUuid second, by position.
            // removeFromBlacklist sends the same body shape.
            remote.blockMember(
                appKey,
                authorization,
                roomUuid = roomUuid,
                blockMemberRequest = BlockMemberRequest(notifyExt, userUuid)
            )
        }

    override suspend fun removeFromBlacklist(
        roomUuid: String,
        userUuid: String,
        notifyExt: String?
    ): NEResult<Unit> =
        withContext(Dispatchers.IO) {
            // Sends the same request as addToBlacklist to the unblock endpoint.
            remote.unblockMember(
                appKey,
                authorization,
                roomUuid = roomUuid,
                blockMemberRequest = BlockMemberRequest(notifyExt, userUuid)
            )
        }

    override suspend fun getBlacklist(
        roomUuid: String,
        pageNum: Int,
        pageSize: Int
    ): NEResult<BlacklistMemberResult> =
        withContext(Dispatchers.IO) {
            // Paging goes as a map keyed pageNum and pageSize, with values unchecked here. For
            // example, pageNum 1 and pageSize 20 are sent as {"pageNum" to 1, "pageSize" to 20}.
            remote.getBlacklist(
                appKey,
                authorization,
                roomUuid = roomUuid,
                mapOf("pageNum" to pageNum, "pageSize" to pageSize)
            )
        }
}
