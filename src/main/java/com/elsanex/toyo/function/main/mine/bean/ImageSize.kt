package com.elsanex.toyo.function.main.mine.bean

/**
 * 图片或视频封面的宽高，可能缺失
 */
data class ImageSize(val width: Int?, val height: Int?)
