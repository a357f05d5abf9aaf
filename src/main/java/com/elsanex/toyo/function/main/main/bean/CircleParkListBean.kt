package com.elsanex.toyo.function.main.main.bean

/**
 * Response of GreenwayPark/parklist: one page of parks; code is a String.
 */
data class CircleParkListBean(
    val code: String,
    val data: MutableList<CircleParkItem>,
    val msg: String
)
