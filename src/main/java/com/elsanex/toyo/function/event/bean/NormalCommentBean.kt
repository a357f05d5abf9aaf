package com.elsanex.toyo.function.event.bean

/**
 * One comment with its reply count, as the comment-detail routes send it: code 200 on success.
 */
data class NormalCommentBean(val code: Int = 0, val msg: String = "", val comment: NormalComment = NormalComment())
