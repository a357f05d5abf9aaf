package com.elsanex.toyo.function.main.message.bean

/**
 * The users of one CP list (message/WhisperList: cp_car, cp_theme, near, ...).
 */
data class FriendUserInfo(
    val code: String = "",
    val msg: String? = null,
    val data: MutableList<FriendUser> = mutableListOf()
) {
    data class FriendUser(
        val uid: String = "",
        val username: String? = null,
        val avatar: String? = null,
        val content: String? = null,
        val addtime: String? = null
    )
}
