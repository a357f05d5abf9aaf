/*
 * Describes a user on a seat as decoded by Gson; the JSON key roomUuid fills uuid.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class SeatUserDetail(
    @SerializedName("roomUuid")
    val uuid: String,
    val userUuid: String,
    @SerializedName("seatIndex")
    private val _seatIndex: Int?,
    @SerializedName("ext")
    val ext: String?
) {

    /**
     * Gives -1 when seatIndex is absent or null in the JSON.
     */
    val seatIndex: Int
        get() = _seatIndex ?: -1
}
