package com.netease.yunxin.kit.roomkit.impl.model

/** 房间剩余时长续期消息 */
class RoomRemainingSecondsRenew(
  override val source: RoomData,
  override val oldValue: Long,
  override val newValue: Long
) : RoomInfoChangeEvent()
