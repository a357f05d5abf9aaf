/*
 * Names the three member-stream kinds that server stream requests take.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

object StreamType {
  const val AUDIO = "audio"
  const val VIDEO = "video"
  const val SUB_VIDEO = "subVideo"
}
