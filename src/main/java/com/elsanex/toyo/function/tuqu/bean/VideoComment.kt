/*
 * Holds one video comment, made Parcelable by Parcelize.
 */
package com.elsanex.toyo.function.tuqu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * like_number, comment_num and userIsLike are var, so they can change after parsing.
 */
@Parcelize
data class VideoComment(
    val avatar: String,
    val comment_id: String,
    val content: String,
    var like_number: String,
    var comment_num: String,
    val addtime: String,
    val uid: String,
    var userIsLike: String,
    val username: String
) : Parcelable
