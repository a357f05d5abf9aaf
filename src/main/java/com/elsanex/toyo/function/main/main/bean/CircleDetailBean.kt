package com.elsanex.toyo.function.main.main.bean

import me.valmetor.base.net.bean.CircleData

/**
 * Response of TuBu/CircleInfo; code is a number.
 */
data class CircleDetailBean(
    val code: Int,
    val data: CircleData,
    val msg: String
)
