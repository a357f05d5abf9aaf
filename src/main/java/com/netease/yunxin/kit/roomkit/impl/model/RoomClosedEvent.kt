/*
 * Sequenced room event whose payload, read by Gson from the data field, is a RoomClosedDetail.
 * appKey and snapshot may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName as Key

data class RoomClosedEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @Key("data")
    val detail: RoomClosedDetail
) : SequenceRoomEvent
