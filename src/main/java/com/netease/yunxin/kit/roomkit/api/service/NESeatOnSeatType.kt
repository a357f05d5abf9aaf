package com.netease.yunxin.kit.roomkit.api.service

/**
 * 上麦类型
 */
object NESeatOnSeatType {
    /**
     * 无效状态
     */
    const val INVALID = -1

    /**
     * 申请上麦方式上麦
     */
    const val REQUEST = 0

    /**
     * 邀请上麦方式上麦
     */
    const val INVITATION = 1
}
