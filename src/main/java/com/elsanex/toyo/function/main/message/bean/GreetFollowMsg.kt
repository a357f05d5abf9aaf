package com.elsanex.toyo.function.main.message.bean

/**
 * A greeting (walk/myGreet) or a follow notice (Attention/MyAttentionMsg) from the user tuid.
 * read is "0" while unread; attentionType 2 marks a follow of a companion talent (uid).
 */
data class GreetFollowMsg(
    val uid: String = "",
    val tuid: String = "",
    val username: String? = null,
    val avatar: String? = null,
    val content: String? = null,
    val addtime: String? = null,
    var read: String = "1",
    val attentionType: Int = 0
)
