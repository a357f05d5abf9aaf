package com.elsanex.toyo.function.circle.bean

/**
 * 兴趣圈子: one circle of circle/getCircleStatus. joinStatus 1 means the user has joined it; the
 * settings screen flips it before sending the joined ids back (circle/JoinCircle).
 */
data class Circle(
    val cid: Int = 0,
    val name: String = "",
    var joinStatus: Int = 0
)
