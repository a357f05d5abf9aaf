package com.elsanex.toyo.function.personalcircle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elsanex.toyo.function.main.message.bean.ImgSize
import com.google.gson.annotations.SerializedName

/**
 * One post of a circle owner (SelfCircle/CircleSquare, CircleUserSquare). multimedia_type 1 carries
 * images in multimedia_img, 2 a video in multimedia_video; counts come as text.
 */
data class PersonalCircleDynamic(
    var tid: String,
    var uid: String,
    var avatar: String,
    var username: String,
    var time: String,
    var subject: String,
    var multimedia_type: Int,
    var multimedia_img: MultimediaImg?,
    var multimedia_video: MultimediaVideo?,
    var commentNum: String,
    var likeNum: String,
    var userIsLike: String,
    var group_type: String?,
    var topping: String?,
    var showExposure: Int?,
    var share_url: String?,
    var share_img: String?,
    var share_content: String?,
    var share_title: String?,
    @SerializedName("search_status")
    var searchStatus: Int?
) : MultiItemEntity {

    /** Whether the post was pushed to fans: 0 not yet, 1 pushed, absent when it can't be pushed. */
    fun isShowPush(): Int? = searchStatus

    override fun getItemType(): Int = 1
}

/** A post's video: its cover, its address and the cover's size. */
data class MultimediaVideo(
    var videoImg: String,
    var videoUrl: String,
    var img_size: ImgSize
)
