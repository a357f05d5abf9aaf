package com.elsanex.toyo.function.main.message.bean

/**
 * The pictures of a post: img holds the full-size pictures, img_thumbnail the smaller copies the
 * lists show, in the same order.
 */
data class MultimediaImg(
    var img: List<String> = emptyList(),
    var img_size: ImgSize = ImgSize(),
    var img_thumbnail: List<String> = emptyList()
)
