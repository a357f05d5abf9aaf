package com.elsanex.toyo.function.yueban.bean

/**
 * One reply under a comment (talent board, nearby activity, personal circle, video). pid is the
 * id of the reply answered ("0" or empty for a reply to the comment itself), pid_name its
 * author's name.
 */
data class CommentReply(
    var reply_id: String = "",
    var comment_id: String = "",
    var uid: String = "",
    var username: String = "",
    var avatar: String = "",
    var content: String = "",
    var addtime: String = "",
    var pid: String = "",
    var pid_name: String = "",
    var like_num: Int = 0,
    /** "1" when the current user likes the reply. */
    var userIsLike: String = "0"
)
