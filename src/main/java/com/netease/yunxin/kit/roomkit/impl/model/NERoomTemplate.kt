/*
 * Holds a room template as a set of RoomRole values.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class NERoomTemplate(val roles: Set<RoomRole>)
