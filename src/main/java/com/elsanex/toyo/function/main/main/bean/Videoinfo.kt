package com.elsanex.toyo.function.main.main.bean

/**
 * The video of an exposed post (multimedia_type 2): its address, cover picture and cover size.
 */
data class Videoinfo(val videoUrl: String = "", val videoImg: String = "", val img_size: ImgSize = ImgSize())
