/*
 * Serializable data holder for a song's URL, size, MD5, bitrate, type and content.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedSongUrl(
  val songId: String,
  val songName: String,
  val songUrl: String?,
  val size: Int,
  val md5: String?,
  val br: Int,
  val type: String,
  val content: String
): Serializable
