/*
 * Wraps a response: an Int code, a message and the ExposureList entries.
 */
package com.elsanex.toyo.function.main.main.bean

data class ExposureListBean(
    val code: Int,
    val data: List<ExposureList>,
    val msg: String
)
