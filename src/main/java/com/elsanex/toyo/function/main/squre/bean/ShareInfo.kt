package com.elsanex.toyo.function.main.squre.bean

/*
 * Describe：动态的分享内容；任一项为空时不能分享
 */
data class ShareInfo(
    val shareTitle: String?,
    val shareContent: String?,
    val shareUrl: String?,
    val shareImage: String?
)
