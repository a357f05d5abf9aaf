/*
 * Holds one lyric's type, inline content and URL as three non-null strings.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedSongLyric(val type: String, val content: String, val lyricUrl: String) :
  Serializable
