package com.elsanex.toyo.function.sport.bean

/**
 * A music kind's detail (TuBuCircle/getTypeInfo: title and poster) or one of its songs
 * (TuBuCircle/getMusicList: title, poster and the url played).
 */
data class TuYuMusicDetail(
    val title: String,
    val poster: String? = null,
    val url: String = ""
)
