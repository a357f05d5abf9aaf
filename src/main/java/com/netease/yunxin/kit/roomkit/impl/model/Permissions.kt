/*
 * Bundles room-level and member-level permissions into one value.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class Permissions(val room: RoomPermissions, val member: MemberPermissions)
