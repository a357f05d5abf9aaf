/*
 * Holds a video URL, a video image string and its ImgSize.
 */
package com.elsanex.toyo.function.yueban.bean

class Videoinfo(
    var img_size: ImgSize,
    var videoImg: String,
    var videoUrl: String
) {

}
