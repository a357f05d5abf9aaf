/*
 * Holds a video's URL, cover image URL and image size.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.elsanex.toyo.function.yueban.bean.ImgSize

data class Videoinfo(
	var img_size: ImgSize,
	var videoImg: String,
	var videoUrl: String
)
