package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Roles are held as a Set, so equal roles appear once.
 */
internal class NERoomTemplate(val roles: Set<RoomRole>)
