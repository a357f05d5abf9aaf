/*
 * Combines a song id and channel with accompaniment and origin resources, either of which may be
 * null.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedSongResource(
  val songId: String,
  val channel: Int,
  val accompanyResource: NECopyrightedAccompanyResource?,
  val originResource: NECopyrightedOriginResource?
) : Serializable
