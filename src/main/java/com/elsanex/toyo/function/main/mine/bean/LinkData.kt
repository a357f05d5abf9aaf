package com.elsanex.toyo.function.main.mine.bean

/**
 * 动态里附带的链接：活动（img、title）、资讯（list_poster、news_title）或课程（list_poster、title）
 */
data class LinkData(
    val img: String? = null,
    val title: String? = null,
    val list_poster: String? = null,
    val news_title: String? = null
)
