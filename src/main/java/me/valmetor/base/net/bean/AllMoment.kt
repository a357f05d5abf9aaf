package me.valmetor.base.net.bean

import com.elsanex.toyo.function.tuqu.bean.ImgSize

/**
 * One moment in the search results (ApiService.getSearchMoments), bound by AllMomentAdapter.
 * message_square_type 4 is a link; multimedia_type 1 carries images, 2 a video.
 */
data class AllMoment(
    val tid: String = "",
    val uid: String = "",
    val username: String = "",
    val avatar: String = "",
    val time: String = "",
    val subject: String = "",
    val likeNum: Int = 0,
    val commentNum: String = "",
    val userIsLike: String = "",
    val message_status: String = "",
    val message_square_type: Int = 0,
    val multimedia_type: Int = 0,
    val multimedia_img: MultimediaImg = MultimediaImg(emptyList(), ImgSize("0", "0"), emptyList()),
    val multimedia_video: MultimediaVideo = MultimediaVideo(ImgSize("0", "0"), "", "", "")
)
