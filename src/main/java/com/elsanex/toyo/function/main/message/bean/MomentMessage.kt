package com.elsanex.toyo.function.main.message.bean

/**
 * One row of the moment notices (message type "20"): a moment of the square (message_square_type
 * 1), a friend moment (2), a sport moment (3) or a talk post (4). multimedia_type: 0 text, 1
 * pictures, 2 video. message_status "0" is unread.
 */
data class MomentMessage(
    val message_id: String = "",
    var message_status: String = "1",
    val message_square_type: Int = 0,
    val tid: String = "",
    val uid: String = "",
    val username: String? = null,
    val avatar: String? = null,
    val time: String? = null,
    val subject: String = "",
    val multimedia_type: Int = 0,
    val multimedia_img: MultimediaImg = MultimediaImg(),
    val multimedia_video: MultimediaVideo = MultimediaVideo(ImgSize(), "", ""),
    /** "1" when the current user likes the moment, "0" otherwise. */
    var userIsLike: String = "0",
    var likeNum: Int = 0,
    val commentNum: String = "0",
    val share_url: String? = null,
    val share_img: String? = null,
    val share_title: String? = null,
    val share_content: String? = null
)
