package me.valmetor.base.net.bean

import unnamed.en1

/**
 * Both fields have defaults, so the class can be built with no arguments.
 */
data class AudioMenuBean(
    @en1("name")
    val name: String = "",
    @en1("type_id")
    val typeId: String = ""
    )
