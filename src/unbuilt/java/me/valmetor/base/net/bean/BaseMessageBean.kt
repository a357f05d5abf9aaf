package me.valmetor.base.net.bean

import unnamed.en1

/**
 * msg is var so it can be replaced after creation; code stays fixed.
 */
data class BaseMessageBean(
    @en1("code")
    val code: String,
    @en1("msg")
    var msg: String
)
