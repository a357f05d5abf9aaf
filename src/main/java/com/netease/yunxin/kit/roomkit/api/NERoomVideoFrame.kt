/*
 * Mutable holder for one video frame, the argument type of pushExternalVideoFrame; every field
 * starts null or zero.
 */
package com.netease.yunxin.kit.roomkit.api

class NERoomVideoFrame {
  enum class Format{
    I420,
    NV21,
    RGBA,
    TEXTURE_OES,
    TEXTURE_RGB
  }
  var data : ByteArray? = null // use this param on buffer type
  var format : Format? = null
  var width = 0
  var height = 0
  var timeStamp : Long  = 0
  var rotation = 0
  var transformMatrix : FloatArray? = null
  var textureId = 0
}
