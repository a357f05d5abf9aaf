package com.elsanex.toyo.function.main.main.bean

/**
 * Response of bailin/index: code is a String, and data holds everything the home tab shows.
 */
data class MainBean(
    val code: String,
    val data: MainInformation,
    val msg: String
)
