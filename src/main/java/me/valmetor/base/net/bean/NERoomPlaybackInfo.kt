/*
 * Holds the playback details of one room recording, including its file and share metadata.
 */
package me.valmetor.base.net.bean

data class NERoomPlaybackInfo(
    val content_url: String,
    val duration: String,
    val file_url: String,
    val name: String,
    val poster: String,
    val share_url: String,
    val share_title: String,
    val share_img: String,
    val share_content: String
)
