package com.elsanex.toyo.function.yueban.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A message left on a talent's board or under a nearby activity. like_num and comment_num change
 * locally as the user likes it or its replies load.
 */
data class Words(
    var comment_id: String = "",
    var uid: String = "",
    var username: String = "",
    var avatar: String = "",
    var content: String = "",
    var addtime: String = "",
    var pid: String = "",
    var like_num: Int = 0,
    var comment_num: String = "0",
    var userIsLike: String = "0",
    var imginfo: ImgInfo = ImgInfo(),
    var videoinfo: VideoInfo = VideoInfo()
) : MultiItemEntity {

    data class ImgInfo(var img: String = "", var img_thumbnail: String = "", var img_size: ImgSize? = null)

    data class VideoInfo(var videoUrl: String = "", var videoImg: String = "", var img_size: ImgSize? = null)

    override fun getItemType(): Int = 3
}
