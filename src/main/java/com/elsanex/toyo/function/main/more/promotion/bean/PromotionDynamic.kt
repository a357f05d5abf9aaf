/*
 * Holds one moment offered for promotion: its author, text, promoted count, its picture or video
 * media and its share fields. The nested media types carry defaults, so a value built in Kotlin
 * without them has empty lists, empty strings and a 0×0 size rather than nulls.
 */
package com.elsanex.toyo.function.main.more.promotion.bean

/*
 * Describe：一条自选推荐动态。multimedia_type 1 图片，2 视频；notice_status 2 时可再次选择推荐方式，
 * num 为已推广人数
 */
data class PromotionDynamic(
    val tid: String = "",
    val username: String? = null,
    val avatar: String? = null,
    val subject: String? = null,
    val time: String? = null,
    val num: String? = null,
    val notice_status: Int = 0,
    val multimedia_type: Int = 0,
    val multimedia_img: MultimediaImg = MultimediaImg(),
    val multimedia_video: MultimediaVideo = MultimediaVideo(),
    val share_url: String? = null,
    val share_img: String? = null,
    val share_title: String? = null,
    val share_content: String? = null
) {
    /**
     * Full pictures and their thumbnails, each kept in its own list, plus one size for the media.
     */
    data class MultimediaImg(
        val img: List<String> = listOf(),
        val img_thumbnail: List<String> = listOf(),
        val img_size: ImgSize = ImgSize()
    )

    /**
     * The video's address, its cover image and the cover's size.
     */
    data class MultimediaVideo(
        val videoUrl: String = "",
        val videoImg: String = "",
        val img_size: ImgSize = ImgSize()
    )

    /**
     * Both sides are 0 when not given.
     */
    data class ImgSize(val width: Int = 0, val height: Int = 0)
}
