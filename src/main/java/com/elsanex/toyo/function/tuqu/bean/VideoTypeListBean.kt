/*
 * Holds a list of video types with a numeric code and a message.
 */
package com.elsanex.toyo.function.tuqu.bean

data class VideoTypeListBean(val code: Int, val data: List<VideoType>, val msg: String)
