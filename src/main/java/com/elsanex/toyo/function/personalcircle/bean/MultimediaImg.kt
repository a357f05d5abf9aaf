/*
 * Holds full-size image strings, one ImageSize, and a mutable list of thumbnail strings.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.elsanex.toyo.function.main.mine.bean.ImageSize

class MultimediaImg(
    //大图
    var img: List<String>,
    //图片大小
    var img_size: ImageSize,
    //小图
    var img_thumbnail: MutableList<String>
)
