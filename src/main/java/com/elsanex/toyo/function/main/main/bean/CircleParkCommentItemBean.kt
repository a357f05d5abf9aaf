package com.elsanex.toyo.function.main.main.bean

/**
 * Response of GreenwayPark/ParkCommentShow: one comment; code is a String.
 */
data class CircleParkCommentItemBean(
    val code: String,
    val data: CircleParkCommentBean,
    val msg: String
)
