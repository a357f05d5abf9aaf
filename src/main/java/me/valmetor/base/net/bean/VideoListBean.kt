/*
 * Response envelope for a video list: string code, parsed entries and message.
 */
package me.valmetor.base.net.bean

data class VideoListBean(val code: String, val data: List<VideoArticalItem>, val msg: String)
