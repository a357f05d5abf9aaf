/*
 * Holds one seat request decoded by Gson from JSON.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class SeatRequestItem(
    @SerializedName("seatIndex")
    private val _seatIndex: Int?,
    val userUuid: String,
    val userName: String?,
    val icon: String?,
    val ext: String?
) {

    /**
     * Falls back to -1 when the JSON has no seatIndex or holds null.
     */
    val seatIndex: Int
        get() = _seatIndex ?: -1
}
