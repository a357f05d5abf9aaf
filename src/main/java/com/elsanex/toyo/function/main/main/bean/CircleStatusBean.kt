package com.elsanex.toyo.function.main.main.bean

/**
 * Response of TuBu/IsJoinCircle; code is a number.
 */
data class CircleStatusBean(
    val code: Int,
    val data: CircleStatus,
    val msg: String
)
