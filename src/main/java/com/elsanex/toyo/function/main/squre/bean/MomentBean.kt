/*
 * Holds a page of moments as the square lists receive them. Moment is also the single moment of
 * TrendsInfoBean. CircleItemConverter turns each Moment into a CircleItem, copying the picture
 * lists only when multimedia_img is present and the video fields only when multimedia_video is
 * present.
 */
package com.elsanex.toyo.function.main.squre.bean

/**
 * One page of moments (square lists, topic moments, my topic discussions); code is a number.
 */
data class MomentBean(
    val code: Int,
    val msg: String? = null,
    val data: MutableList<Moment> = mutableListOf()
) {
    /*
     * Describe：一条动态。multimedia_type 0 文字，1 图片，2 视频；is_follow 1 表示已关注作者
     */
    data class Moment(
        val id: String = "",
        val uid: String = "",
        val username: String? = null,
        val avatar: String? = null,
        val content: String? = null,
        val addtime: String? = null,
        val like_num: String = "0",
        val comment_num: String = "0",
        val userIsLike: String = "0",
        val topping: String = "0",
        val is_follow: Int = 0,
        val tagid: String? = null,
        val multimedia_type: Int = 0,
        val multimedia_img: MultimediaImg? = null,
        val multimedia_video: MultimediaVideo? = null,
        val share_url: String? = null,
        val share_img: String? = null,
        val share_title: String? = null,
        val share_content: String? = null
    ) {
        /**
         * The converter copies img as the moment's photos and img_thumbnail as their thumbnails.
         */
        data class MultimediaImg(
            val img: List<String> = listOf(),
            val img_thumbnail: List<String> = listOf()
        )

        /**
         * Fields may be null, and the converter passes them on as they are.
         */
        data class MultimediaVideo(
            val videoUrl: String? = null,
            val videoImg: String? = null,
            val img_size: imgSize? = null
        ) {
            /**
             * The converter stores this size on the CircleItem as the video size;
             * CircleItemConverter.fromMomentMessage also builds one from a message's width and
             * height.
             */
            data class imgSize(val width: Int = 0, val height: Int = 0)
        }
    }
}
