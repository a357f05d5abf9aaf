/*
 * Declares the room-level remote operations as suspend functions, each returning an NEResult
 * wrapper, and binds them to RetrofitRoomService through RetrofitRepository. The calls cover
 * creating, joining (three variants) and ending rooms; fetching templates, snapshots and cloud
 * record lists; and changing room properties, mute states, members, member streams and properties,
 * role handover and the blacklist.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NECreateRoomParams
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams
import com.netease.yunxin.kit.roomkit.impl.model.BlacklistMemberResult
import com.netease.yunxin.kit.roomkit.impl.model.CreateRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResultV2
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventsOrSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomRecordResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult

interface RoomRepository : RetrofitRepository<RetrofitRoomService> {

    /**
     * Ties serviceType to the RetrofitRoomService class, which matches the type argument given to
     * RetrofitRepository.
     */
    override val serviceType: Class<RetrofitRoomService>
        get() = RetrofitRoomService::class.java

    suspend fun createRoom(params: NECreateRoomParams, options: NECreateRoomOptions): NEResult<CreateRoomResult>

    suspend fun endRoom(roomUuid: String): NEResult<Unit>

    suspend fun joinRoom(params: NEJoinRoomParams, options: NEJoinRoomOptions): NEResult<JoinRoomResult>

    /**
     * Takes the same params and options as joinRoom but returns JoinRoomResultV2, so switching
     * between the two changes the result type callers must handle; joinRoomAsObserver keeps the
     * original JoinRoomResult.
     */
    suspend fun joinRoomV2(params: NEJoinRoomParams, options: NEJoinRoomOptions): NEResult<JoinRoomResultV2>

    suspend fun joinRoomAsObserver(params: NEJoinRoomParams, options: NEJoinRoomOptions): NEResult<JoinRoomResult>

    suspend fun fetchRoomTemplate(roomId: String): NEResult<RoomTemplateResult>

    suspend fun fetchRoomSnapshot(roomUuid: String): NEResult<RoomSnapshotResult>

    /**
     * Unlike fetchRoomSnapshot, this takes nextSequence and trigger and returns
     * RoomEventsOrSnapshotResult; both arguments are Int, so swapping them by position still
     * compiles.
     */
    suspend fun fetchRoomSnapshotIncremental(roomUuid: String, nextSequence: Int, trigger: Int): NEResult<RoomEventsOrSnapshotResult>

    suspend fun getRoomCloudRecordList(roomArchiveId: String): NEResult<RoomRecordResult>

    /**
     * associatedUuid defaults to null, and implementations inherit that default because Kotlin
     * forbids overriding functions from redeclaring default values.
     */
    suspend fun updateRoomProperty(roomUuid: String, key: String, value: Map<String, Any>, associatedUuid: String? = null): NEResult<Unit>

    suspend fun deleteRoomProperty(roomUuid: String, key: String): NEResult<Unit>

    suspend fun updateCloudRecordState(roomUuid: String, recordState: String): NEResult<Unit>

    suspend fun changeRoomExt(roomUuid: String, roomExt: String): NEResult<Unit>

    suspend fun changeRoomName(roomUuid: String, roomName: String): NEResult<Unit>

    /**
     * chat, video and audio are each nullable, so callers may pass null for any of them; the order
     * here is chat, video, audio, but muteMember and cancelMuteMember take chat, audio, video, so
     * positional calls must follow each signature.
     */
    suspend fun muteRoom(roomUuid: String, chat: Boolean?, video: Boolean?, audio: Boolean?, notifyExt: String?): NEResult<Unit>

    suspend fun cancelMuteRoom(roomUuid: String, chat: Boolean?, video: Boolean?, audio: Boolean?, notifyExt: String?): NEResult<Unit>

    suspend fun muteMember(roomUuid: String, userUuid: String, chat: Boolean?, audio: Boolean?, video: Boolean?, duration: Long?, notifyExt: String?): NEResult<Unit>

    suspend fun cancelMuteMember(roomUuid: String, userUuid: String, chat: Boolean?, audio: Boolean?, video: Boolean?, duration: Long?, notifyExt: String?): NEResult<Unit>

    suspend fun deleteMember(roomUuid: String, userUuid: String): NEResult<Unit>

    /**
     * name, role and ext default to null, so a caller can name only the fields it passes, e.g.
     * changeMemberInfo(roomUuid, userUuid, ext = extJson).
     */
    suspend fun changeMemberInfo(roomUuid: String, userUuid: String, name: String? = null, role: String? = null, ext: String? = null): NEResult<Unit>

    /**
     * sequence defaults to 0 here and in deleteMemberStream when the caller omits it.
     */
    suspend fun updateMemberStream(roomUuid: String, userUuid: String, streamType: String, value: Map<String, Any>, sequence: Int = 0): NEResult<Unit>

    suspend fun deleteMemberStream(roomUuid: String, userUuid: String, streamType: String, sequence: Int = 0): NEResult<Unit>

    suspend fun updateMemberProperty(roomUuid: String, userUuid: String, key: String, value: Map<String, Any>): NEResult<Unit>

    suspend fun deleteMemberProperty(roomUuid: String, userUuid: String, key: String): NEResult<Unit>

    suspend fun handOverMyRole(roomUuid: String, userUuid: String): NEResult<Unit>

    suspend fun addToBlacklist(roomUuid: String, userUuid: String, notifyExt: String?): NEResult<Unit>

    suspend fun removeFromBlacklist(roomUuid: String, userUuid: String, notifyExt: String?): NEResult<Unit>

    /**
     * pageNum and pageSize choose one page of the blacklist.
     */
    suspend fun getBlacklist(roomUuid: String, pageNum: Int, pageSize: Int): NEResult<BlacklistMemberResult>
}
