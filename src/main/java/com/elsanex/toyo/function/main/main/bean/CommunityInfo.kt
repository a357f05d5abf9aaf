package com.elsanex.toyo.function.main.main.bean

/** The answer about the user's hiking community (its poster, and is_join "1" when a member). */
data class CommunityInfo(
    val code: String,
    val msg: String,
    val data: Community?
)

data class Community(
    val is_join: String? = null,
    val community_poster: String? = null,
    val community_avatar: String? = null
)
