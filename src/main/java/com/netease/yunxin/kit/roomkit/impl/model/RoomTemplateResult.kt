/*
 * Exposes template roles, renaming each from its map key on every read.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RoomTemplateResult(
  val sceneType: String,
  private val roleConfigs: Map<String, RoomRole>,
  val permissions: Permissions
) {

  val roles: Set<RoomRole>
    get() {
      for (entry in roleConfigs) {
        // This mutates the shared RoomRole objects in the map.
        entry.value.name = entry.key
      }
      return roleConfigs.values.toSet()
    }
}
