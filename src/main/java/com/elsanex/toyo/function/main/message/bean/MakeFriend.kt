package com.elsanex.toyo.function.main.message.bean

/**
 * One row of the friend-making notices (message type "21"): a friend moment. multimedia_type: 0
 * text, 1 pictures, 2 video. message_status "0" while unread.
 */
data class MakeFriend(
    val message_id: String = "",
    var message_status: String = "1",
    val tid: String = "",
    val uid: String = "",
    val username: String? = null,
    val avatar: String? = null,
    val time: String? = null,
    val subject: String = "",
    val multimedia_type: Int = 0,
    val multimedia_img: MultimediaImg = MultimediaImg(),
    val multimedia_video: MultimediaVideo = MultimediaVideo(ImgSize(), "", ""),
    val share_url: String? = null,
    val share_img: String? = null,
    val share_title: String? = null,
    val share_content: String? = null
)
