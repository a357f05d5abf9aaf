package com.elsanex.toyo.function.event.bean

/**
 * One comment row of an event, park, circle, topic or audio comment list. Gson fills the
 * properties by name, so each name is the JSON key. The media parts are always present (empty
 * strings when the comment has no picture or video), because the adapters read them unguarded.
 */
data class NormalComment(
    var comment_id: String = "",
    var cid: String = "",
    var uid: String = "",
    var username: String = "",
    var avatar: String = "",
    var content: String = "",
    var addtime: String = "",
    /** Like count shown in the list; toggled locally after a like request. */
    var like: Int = 0,
    var like_num: Int = 0,
    /** "1" when the current user likes the comment, "0" otherwise. */
    var userIsLike: String = "0",
    var comment_num: String = "0",
    var reply_num: String = "0",
    var praise_isuid: String = "0",
    /** 1 picture, 2 video, 0 text only. */
    var multimedia_type: Int = 0,
    var message_id: String = "",
    /** 0 unread, 1 read (message lists). */
    var message_status: Int = 1,
    var share_url: String? = null,
    var share_img: String? = null,
    var share_title: String? = null,
    var share_content: String? = null,
    var imgInfo: ImgInfo = ImgInfo(),
    var videoInfo: VideoInfo = VideoInfo()
) {
    /** img is the full picture, imgThumbnail the smaller copy the lists load. */
    data class ImgInfo(var img: String = "", var imgThumbnail: String = "")

    /** videoImg is the cover picture of the video at videoUrl. */
    data class VideoInfo(var videoUrl: String = "", var videoImg: String = "")
}
