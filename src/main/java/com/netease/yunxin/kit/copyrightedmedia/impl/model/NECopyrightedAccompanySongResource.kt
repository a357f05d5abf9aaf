/*
 * Ties a song id and channel to an accompaniment resource that cannot be null.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

import java.io.Serializable

data class NECopyrightedAccompanySongResource(
  val songId: String,
  val channel: Int,
  val accompanyResource: NECopyrightedAccompanyResource
) : Serializable
