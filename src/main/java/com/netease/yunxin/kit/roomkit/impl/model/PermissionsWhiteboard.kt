/*
 * Holds the role names for whiteboard permissions; the list may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class PermissionsWhiteboard(val roles: List<String>?)
