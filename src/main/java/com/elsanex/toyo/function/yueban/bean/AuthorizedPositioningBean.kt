package com.elsanex.toyo.function.yueban.bean

/**
 * 判断定位权限返回的Json数据
 */

data class AuthorizedPositioningBean(
    val code: Int,
    val data: AuthorizedPositioning,
    val msg: String
)
