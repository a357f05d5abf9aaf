package com.elsanex.toyo.function.main.main.bean

/**
 * Response of TuBuCircle/getCountyList; code is a String.
 */
data class CountyBean(
    val code: String,
    val data: MutableList<County>,
    val msg: String
)
