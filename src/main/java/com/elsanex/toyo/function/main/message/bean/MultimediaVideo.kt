/*
 * Mutable holder pairing an ImgSize with the strings videoImg and videoUrl.
 */
package com.elsanex.toyo.function.main.message.bean

class MultimediaVideo(var img_size: ImgSize, var videoImg: String, var videoUrl: String)
