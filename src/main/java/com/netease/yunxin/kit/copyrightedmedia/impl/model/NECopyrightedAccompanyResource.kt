/*
 * Groups a chorus time range, an optional MIDI string and one lyric into one serializable value.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedAccompanyResource(
  val dataChorus: NECopyrightedDataChorus,
  val midiDetail: String?,
  val songLyric: NECopyrightedSongLyric
) : Serializable
