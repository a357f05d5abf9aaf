/*
 * Gson maps code and msg here; only msg can be reassigned.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class BaseMessageBean(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    var msg: String
)
