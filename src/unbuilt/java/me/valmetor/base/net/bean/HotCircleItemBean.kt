package me.valmetor.base.net.bean

import unnamed.en1
import unnamed.n03

/**
 * Built without arguments, data is an empty list, never null.
 */
@n03
data class HotCircleItemBean(
    @en1("code")
    val code: String = "",
    @en1("data")
    val data: List<HotCircleItem> = emptyList(),
    @en1("msg")
    val msg: String = ""
)
