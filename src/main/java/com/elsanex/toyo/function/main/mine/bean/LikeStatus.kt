package com.elsanex.toyo.function.main.mine.bean

/**
 * A like's state after a tap on a video or an article: like_status "1" is liked, like_num the
 * count after the tap.
 */
data class LikeStatus(
    val like_status: String,
    val like_num: Int
)
