package com.elsanex.toyo.function.circle.bean

/** The answer of circle/getCircleStatus: code as the number 200, and the interest circles. */
data class CircleListBean(
    val code: Int = 0,
    val msg: String? = null,
    val circleList: ArrayList<Circle> = ArrayList()
)
