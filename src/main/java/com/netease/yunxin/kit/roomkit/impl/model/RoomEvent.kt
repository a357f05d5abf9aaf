/*
 * Common room-event shape: target room, optional app key, and the selecting command number.
 */
package com.netease.yunxin.kit.roomkit.impl.model

interface RoomEvent {

  val appKey: String?

  val roomUuid: String

  val cmd: Int
}
