/*
 * Room role whose equality, hash and string form all use only its name.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoleParams
import com.netease.yunxin.kit.roomkit.api.NERoomRole

class RoomRole(
  override var name: String,
  override val limit: Int = Int.MAX_VALUE,
  override var hide: Boolean = false,
  override val params: NERoleParams? = null
) : NERoomRole {

  var rtcRole: String? = null

  /**
   * Equal to any NERoomRole implementation that shares this name, even one of a different class.
   */
  override fun equals(other: Any?): Boolean =
    if (other !is NERoomRole) {
      false
    } else {
      name == other.name
    }

  override fun hashCode(): Int = name.hashCode()

  override fun toString(): String = name
}
