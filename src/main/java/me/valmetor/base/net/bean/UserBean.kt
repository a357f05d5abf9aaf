/*
 * Wraps a user-list response: a status code, the users from the JSON "data" array, and a message.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class UserBean(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val users: List<User>,
    @SerializedName("msg")
    val msg: String
)
