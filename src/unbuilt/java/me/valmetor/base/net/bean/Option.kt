package me.valmetor.base.net.bean

import java.io.Serializable
import unnamed.en1

/**
 * Both fields are Strings, so default Java serialization covers this class.
 */
data class Option(
    @en1("content")
    val content: String,
    @en1("name")
    val name: String
):Serializable
