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

/**
 * Each call suspends and returns an NEResult; getServiceType names the Retrofit interface this
 * repository is bound to.
 */
interface RoomRepository : RetrofitRepository<RetrofitRoomService> {

    override fun getServiceType(): Class<RetrofitRoomService> = RetrofitRoomService::class.java

    suspend fun createRoom(
        params: NECreateRoomParams,
        options: NECreateRoomOptions
    ): NEResult<CreateRoomResult>

    suspend fun joinRoom(
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResult>

    /**
     * Takes the same inputs as joinRoom and differs only in returning JoinRoomResultV2.
     */
    suspend fun joinRoomV2(
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResultV2>

    /**
     * Takes the same inputs as joinRoom and returns the same result type.
     */
    suspend fun joinRoomAsObserver(
        params: NEJoinRoomParams,
        options: NEJoinRoomOptions
    ): NEResult<JoinRoomResult>

    /**
     * name, avatar and extra default to null, so a caller can pass only the fields it sets.
     */
    suspend fun changeMemberInfo(
        roomUuid: String,
        userUuid: String,
        name: String? = null,
        avatar: String? = null,
        extra: String? = null
    ): NEResult<Unit>

    suspend fun endRoom(
        roomUuid: String
    ): NEResult<Unit>

    suspend fun changeRoomName(
        roomUuid: String,
        name: String
    ): NEResult<Unit>

    suspend fun changeRoomExt(
        roomUuid: String,
        ext: String
    ): NEResult<Unit>

    suspend fun handOverMyRole(
        roomUuid: String,
        userUuid: String
    ): NEResult<Unit>

    suspend fun deleteMember(
        roomUuid: String,
        userUuid: String
    ): NEResult<Unit>

    suspend fun addToBlacklist(
        roomUuid: String,
        userUuid: String,
        operatorUuid: String
    ): NEResult<Unit>

    suspend fun removeFromBlacklist(
        roomUuid: String,
        userUuid: String,
        operatorUuid: String
    ): NEResult<Unit>

    /**
     * Paged: nextPageNum picks the page and pageSize caps its length.
     */
    suspend fun getBlacklist(roomUuid: String, nextPageNum: Int, pageSize: Int): NEResult<BlacklistMemberResult>

    /**
     * Each of audio, video, screen, duration and operatorUuid is nullable and is passed on as
     * given.
     */
    suspend fun muteMember(
        roomUuid: String,
        userUuid: String,
        audio: Boolean?,
        video: Boolean?,
        screen: Boolean?,
        duration: Long?,
        operatorUuid: String?
    ): NEResult<Unit>

    suspend fun cancelMuteMember(
        roomUuid: String,
        userUuid: String,
        audio: Boolean?,
        video: Boolean?,
        screen: Boolean?,
        duration: Long?,
        operatorUuid: String?
    ): NEResult<Unit>

    suspend fun muteRoom(
        roomUuid: String,
        audio: Boolean?,
        video: Boolean?,
        screen: Boolean?,
        operatorUuid: String?
    ): NEResult<Unit>

    suspend fun cancelMuteRoom(
        roomUuid: String,
        audio: Boolean?,
        video: Boolean?,
        screen: Boolean?,
        operatorUuid: String?
    ): NEResult<Unit>

    suspend fun updateMemberProperty(
        roomUuid: String,
        userUuid: String,
        key: String,
        properties: Map<String, Any?>
    ): NEResult<Unit>

    suspend fun deleteMemberProperty(
        roomUuid: String,
        userUuid: String,
        key: String,
    ): NEResult<Unit>

    /**
     * streamType defaults to 0 when the caller gives none.
     */
    suspend fun updateMemberStream(roomUuid: String, userUuid: String, streamUuid: String, properties: Map<String, Any?>, streamType: Int = 0): NEResult<Unit>

    suspend fun deleteMemberStream(roomUuid: String, userUuid: String, streamUuid: String, streamType: Int = 0): NEResult<Unit>

    suspend fun getRoomCloudRecordList(roomUuid: String): NEResult<RoomRecordResult>

    suspend fun updateCloudRecordState(roomUuid: String, state: String): NEResult<Unit>

    /**
     * operatorUuid is optional and defaults to null.
     */
    suspend fun updateRoomProperty(
        roomUuid: String,
        key: String,
        properties: Map<String, Any?>,
        operatorUuid: String? = null
    ): NEResult<Unit>

    suspend fun deleteRoomProperty(
        roomUuid: String,
        key: String
    ): NEResult<Unit>

    suspend fun fetchRoomSnapshot(
        roomUuid: String
    ): NEResult<RoomSnapshotResult>

    /**
     * Asks for changes between fromVersion and toVersion; the result type may hold events or a
     * snapshot, so callers must handle both.
     */
    suspend fun fetchRoomSnapshotIncremental(
        roomUuid: String,
        fromVersion: Int,
        toVersion: Int
    ): NEResult<RoomEventsOrSnapshotResult>

    /**
     * templateId may be null.
     */
    suspend fun fetchRoomTemplate(templateId: String?): NEResult<RoomTemplateResult>
}
