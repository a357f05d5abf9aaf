package me.valmetor.base.net.bean

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * 聊天组对象
 */
data class ChatGroupBean(
    val tid: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("size")
    val size: Int,
    @SerializedName("tname")
    val tname: String,
    @SerializedName("message_status")
    var msgStatus: String = "1",
    @SerializedName("message_id")
    val msgId: String = "",
    val address: String = ""
) : Serializable
