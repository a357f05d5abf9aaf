package com.netease.yunxin.kit.roomkit.impl.model

/** 房间剩余时长续期消息 */
class RoomRemainingSecondsRenew(
  private val source: RoomData,
  private val oldValue: Long,
  private val newValue: Long
) : RoomInfoChangeEvent() {

  /**
   * Returns the values given at construction; nothing is recomputed.
   */
  override fun getSource(): RoomData = source

  override fun getNewValue(): Long = newValue

  override fun getOldValue(): Long = oldValue
}
