package com.elsanex.toyo.function.main.main.bean

/**
 * One page of park comments or replies; code is a String.
 */
data class CircleParkCommentListBean(
    val code: String,
    val data: MutableList<CircleParkCommentBean>,
    val msg: String
)
