package com.elsanex.toyo.function.tuqu.bean

/**
 * 视频评论
 */
data class VideoCommentItemBean(val code: String, val data: VideoComment, val msg: String)
