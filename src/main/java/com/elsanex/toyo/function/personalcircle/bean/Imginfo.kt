/*
 * Pairs an image string with its ImgSize and thumbnail string.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.elsanex.toyo.function.yueban.bean.ImgSize

data class Imginfo(
        var img:String,
        var img_size: ImgSize,
        var img_thumbnail:String)
