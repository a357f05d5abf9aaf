package com.netease.yunxin.kit.roomkit.impl.model

/**
 * 麦位配置
 *
 * @property seatCount 麦位数
 * @property applyMode 上麦申请模式
 * @property inviteMode 邀请上麦模式
 * @property init 是否初始化座位
 */
data class RoomSeatProperty(
  val seatCount: Int,
  val applyMode: Int?,
  val inviteMode: Int?,
  val init: Boolean?
)
