package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.api.model.NERoomRecord

/**
 * Creates, previews and joins rooms, and finds the rooms joined.
 */
interface NERoomService : NEBaseService {
    val previewRoomContext: NEPreviewRoomContext?

    fun createRoom(params: NECreateRoomParams, options: NECreateRoomOptions, callback: NECallback<Unit>)

    fun previewRoom(params: NEPreviewRoomParams, options: NEPreviewRoomOptions, callback: NECallback<NEPreviewRoomContext>)

    fun joinRoom(params: NEJoinRoomParams, options: NEJoinRoomOptions, callback: NECallback<NERoomContext>)

    /**
     * The context of a room this client joined, or null.
     */
    fun getRoomContext(roomUuid: String): NERoomContext?

    fun getRoomCloudRecordList(roomArchiveId: String, callback: NECallback<List<NERoomRecord>>)

    fun cancelJoinRoom(roomUuid: String): Int
}
