package me.valmetor.base.net.bean

import unnamed.en1
import unnamed.n03

/**
 * Equality compares code, msg and the users list element by element.
 */
@n03
data class UserBean(
    @en1("code")
    val code: Int,
    @en1("data")
    val users: List<User>,
    @en1("msg")
    val msg: String
)
