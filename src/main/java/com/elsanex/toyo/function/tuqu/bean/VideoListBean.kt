/*
 * Holds a string code, a message and a list of video items.
 */
package com.elsanex.toyo.function.tuqu.bean

data class VideoListBean(val code: String, val data: List<VideoItem>, val msg: String)
