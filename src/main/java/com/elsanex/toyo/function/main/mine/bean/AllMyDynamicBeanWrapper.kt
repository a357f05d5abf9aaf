package com.elsanex.toyo.function.main.mine.bean

/**
 * 我的动态列表的一项：圈子评论（comment）、广场动态（square）或徒步动态（tubu_square）。
 * dynamicType 决定用 commentId 还是 tid 定位；contentType 2 为视频，3、4、5 带链接。
 */
data class AllMyDynamicBeanWrapper(
    val headUrl: String?,
    val userName: String?,
    val time: String?,
    val content: String?,
    val imageUrls: MutableList<String>?,
    val videoImg: String?,
    val videoUrl: String?,
    var commentNumber: Int,
    var likeNumber: Int,
    var isLike: String?,
    val imageSize: ImageSize,
    val dynamicType: String,
    val shareUrl: String?,
    val shareImage: String?,
    val shareContent: String?,
    val shareTitle: String?,
    val contentType: Int,
    val linkData: LinkData?,
    val commentId: String? = null,
    val tid: String? = null,
    val uid: String? = null
)
