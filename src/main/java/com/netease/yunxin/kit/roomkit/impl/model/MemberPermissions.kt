/*
 * Holds a member's permissions, which here are only a PermissionStreams value.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class MemberPermissions(
  val streams: PermissionStreams
)
