package com.elsanex.toyo.function.main.main.bean

/**
 * The picture of an exposed post (multimedia_type 1): the full picture, its thumbnail and size.
 */
data class Imginfo(val img: String = "", val img_thumbnail: String = "", val img_size: ImgSize = ImgSize())
