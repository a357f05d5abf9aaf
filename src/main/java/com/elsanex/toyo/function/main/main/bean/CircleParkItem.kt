package com.elsanex.toyo.function.main.main.bean

/*
 * Describe：圈子里的公园绿道
 */
data class CircleParkItem(
    val park_id: String = "",
    val title: String = "",
    val poster: String = "",
    val addr: String = "",
    val viewnum: String = "",
    val introduction: String = "",
    val url: String = ""
)
