/*
 * Holds video fields plus an ImgSize. As a plain class, not a data class, it compares by
 * reference.
 */
package me.valmetor.base.net.bean

import com.elsanex.toyo.function.tuqu.bean.ImgSize

class MultimediaVideo(
  var img_size: ImgSize,
  var videoImg: String,
  var videoUrl: String,
  var videoContent: String
)
