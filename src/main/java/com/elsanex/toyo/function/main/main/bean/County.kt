package com.elsanex.toyo.function.main.main.bean

/*
 * Describe：区县：county 是标签名，addr 是查询圈子用的地址
 */
data class County(
    val county: String = "",
    val addr: String = ""
)
