package com.elsanex.toyo.function.main.main.bean

import me.valmetor.base.net.bean.CircleData

/**
 * One page of circles; code is a number.
 */
data class CircleBean(
    val code: Int,
    val data: MutableList<CircleData>,
    val msg: String
)
