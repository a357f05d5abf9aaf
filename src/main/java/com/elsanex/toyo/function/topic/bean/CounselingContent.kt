package com.elsanex.toyo.function.topic.bean

/**
 * Response of news/getContent: the article's like counts, my choice (isdo "0" none, "1" liked,
 * "2" disliked) and whether I collected it; code is a String.
 */
data class CounselingContent(
    val code: String,
    val msg: String? = null,
    val ret: RetBean? = null
) {
    data class RetBean(
        val like_num: String? = "0",
        val dislike_num: String? = "0",
        val isdo: String? = "0",
        val collect_isuid: Int = 0
    )
}
