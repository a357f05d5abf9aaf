/*
 * Wraps a comment-list response with its code and message.
 */
package com.elsanex.toyo.function.tuqu.bean

/**
 * Not Parcelable, unlike its VideoComment items.
 */
data class VideoCommentBean(
    val code: String,
    val data: List<VideoComment>,
    val msg: String
)
