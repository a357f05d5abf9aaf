/*
 * Groups a list of full images and a list of thumbnails under one shared ImgSize.
 */
package me.valmetor.base.net.bean

import com.elsanex.toyo.function.tuqu.bean.ImgSize

data class MultimediaImg(
  var img: List<String>,//图片
  var img_size: ImgSize,//图片大小
  var img_thumbnail: List<String>//缩略图
)
