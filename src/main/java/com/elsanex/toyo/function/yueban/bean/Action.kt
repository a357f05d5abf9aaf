package com.elsanex.toyo.function.yueban.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * A moment a talent posted (Talent/SquareList). multimedia_type is 1 for pictures, 2 for a video,
 * anything else for text only. is_attention is "1" when the user follows the poster.
 */
data class Action(
    var tid: String = "",
    var uid: String = "",
    var username: String = "",
    var avatar: String = "",
    var subject: String = "",
    var time: String = "",
    var multimedia_type: Int = 0,
    var multimedia_img: Img = Img(),
    var multimedia_video: Video = Video(),
    @SerializedName("like_num")
    var likeNum: Int = 0,
    @SerializedName("comment_num")
    var commentNum: String = "0",
    var userIsLike: String = "0",
    var is_attention: String = "0"
) : MultiItemEntity {

    data class Img(var img: List<String>? = null, var img_thumbnail: List<String>? = null)

    data class Video(var videoUrl: String = "", var videoImg: String = "", var img_size: ImgSize? = null)

    override fun getItemType(): Int = 2
}
