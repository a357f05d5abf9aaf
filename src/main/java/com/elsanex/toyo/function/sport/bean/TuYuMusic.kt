package com.elsanex.toyo.function.sport.bean

/** A kind of hiking music (TuBuCircle/getMusicType); type_id opens its songs. */
data class TuYuMusic(
    val type_id: String,
    val title: String,
    val poster: String? = null
)
