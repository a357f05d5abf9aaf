package me.valmetor.base.net.bean

import java.io.Serializable
import unnamed.en1

/**
 * 聊天组对象
 */
data class ChatGroupBean(
    val tid: String,
    @en1("icon")
    val icon: String,
    @en1("size")
    val size: Int,
    @en1("tname")
    val tname: String,
    @en1("message_status")
    var msgStatus: String = "1",
    @en1("message_id")
    val msgId: String = "",
    val address: String = ""
) : Serializable
