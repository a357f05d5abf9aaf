package com.elsanex.toyo.function.sport.bean

import com.google.gson.annotations.SerializedName

/**
 * The user's sport totals (TuBu/getData): the hiking distance and highest altitude shown on the
 * sport tabs, and the id of the sport community.
 */
data class TotalData(
    val communityId: Int = 0,
    val outdoorDistance: String? = null,
    val totalAltitude: String? = null
) {
    /** 1 when the user has joined the sport community. */
    @SerializedName("isJoinCommunity")
    private var joinCommunity: Int = 0

    val isJoinCommunity: Int get() = joinCommunity

    fun setJoinCommunity(joinCommunity: Int) {
        this.joinCommunity = joinCommunity
    }
}
