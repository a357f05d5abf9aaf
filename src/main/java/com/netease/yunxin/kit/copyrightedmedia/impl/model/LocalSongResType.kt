/*
 * Defines four distinct integer codes, 1 through 4, for local song resource types.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

object LocalSongResType {
  const val TYPE_ORIGIN: Int = 1
  const val TYPE_ACCOMP: Int = 2
  const val TYPE_LYRIC: Int = 3
  const val TYPE_MIDI: Int = 4
}
