package com.elsanex.toyo.function.sport.bean

/**
 * The user's sport totals (TuBu/getData): the hiking distance and highest altitude shown on the
 * sport tabs, and the id of the sport community.
 */
data class TotalData(
    val communityId: Int = 0,
    val outdoorDistance: String? = null,
    val totalAltitude: String? = null
)
