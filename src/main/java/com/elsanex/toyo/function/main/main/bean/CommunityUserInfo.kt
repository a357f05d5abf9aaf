package com.elsanex.toyo.function.main.main.bean

/** The answer of Community/userDataCard: code "200" and the user's community card. */
data class CommunityUserInfo(
    val code: String = "",
    val msg: String = "",
    val data: CommunityUser? = null
)
