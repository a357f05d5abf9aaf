/*
 * Holds a song's original-track details: text fields, style tags, several lyrics, an artists
 * string and two integer codes. Equality and copy cover all eleven properties.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedOriginResource(
  val songId: String,
  val songName: String,
  val briefDesc: String,
  val language: String,
  val disc: String,
  val no: String,
  val style: List<NECopyrightedSongTag>,
  val lyrics: List<NECopyrightedSongLyric>,
  val artists: String,
  val originCoverType: Int,
  val channel: Int
) : Serializable
