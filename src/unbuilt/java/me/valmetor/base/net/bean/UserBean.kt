package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import unnamed.n03

/**
 * Equality compares code, msg and the users list element by element.
 */
@n03
data class UserBean(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val users: List<User>,
    @SerializedName("msg")
    val msg: String
)
