package com.elsanex.toyo.function.main.message.bean

/**
 * Pixel size of a picture or video cover, used to size its view before it loads.
 */
data class ImgSize(val width: Int = 0, val height: Int = 0)
