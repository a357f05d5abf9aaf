package com.elsanex.toyo.function.topic.bean

/**
 * Response of news/addLikeOrNot; code is a String.
 */
data class GiveLikeBean(
    val code: String,
    val data: Data,
    val msg: String
)
