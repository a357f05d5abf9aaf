/*
 * Lists role names for one permission; the list itself may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class PermissionRoleList(val roles: List<String>?)
