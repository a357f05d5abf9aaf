package com.elsanex.toyo.function.main.main.bean

/**
 * A picture's pixel size, as the server lists it with an exposure's image or video cover.
 */
data class ImgSize(val width: Int = 0, val height: Int = 0)
