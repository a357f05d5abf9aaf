/*
 * Field names match the server's keys, and every field has a default, so a missing picture or
 * video object becomes an empty one. Only like_num and userIsLike are var, so a like toggle can
 * update the row in place.
 */
package com.elsanex.toyo.function.main.main.bean

/*
 * Describe：公园评论或回复。imginfo、videoinfo 为空串表示没有图片或视频
 */
data class CircleParkCommentBean(
    val comment_id: String = "",
    val uid: String = "",
    val username: String = "",
    val avatar: String = "",
    val content: String = "",
    val addtime: String = "",
    var like_num: String = "0",
    val comment_num: String = "0",
    var userIsLike: String = "0",
    val imginfo: ImgInfo = ImgInfo(),
    val videoinfo: VideoInfo = VideoInfo()
) {
    /**
     * img_size falls back to 0 by 0 when the server leaves it out.
     */
    data class ImgInfo(
        val img: String = "",
        val img_thumbnail: String = "",
        val img_size: Size = Size()
    )

    data class VideoInfo(
        val videoUrl: String = "",
        val videoImg: String = "",
        val img_size: Size = Size()
    )

    /**
     * Both dimensions are 0 when unknown.
     */
    data class Size(val width: Int = 0, val height: Int = 0)
}
