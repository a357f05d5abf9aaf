package com.elsanex.toyo.function.main.main.bean

/**
 * Response of GreenwayPark/parkinfo; code is a String.
 */
data class CircleParkItemBean(
    val code: String,
    val data: CircleParkItem,
    val msg: String
)
