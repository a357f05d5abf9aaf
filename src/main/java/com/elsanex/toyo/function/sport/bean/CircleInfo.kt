package com.elsanex.toyo.function.sport.bean

import com.elsanex.toyo.common.bean.User

/**
 * A hiking circle (TuBu/CircleInfo): its members and the guides of its route. isJoin is 1 when
 * the user is a member.
 */
data class CircleInfo(
    val cid: String,
    var isJoin: Int,
    val memberCount: Int,
    val avatars: MutableList<User>,
    val articles: Articles
) {
    data class Articles(
        val raiderUrl: String,
        val routeUrl: String,
        val trafficGuideUrl: String
    )
}
