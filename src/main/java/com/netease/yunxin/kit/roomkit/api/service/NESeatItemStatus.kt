package com.netease.yunxin.kit.roomkit.api.service

/**
 * 麦位状态类型
 */
object NESeatItemStatus {
    /**
     * 已关闭
     */
    const val CLOSED = -1

    /**
     * 初始化
     */
    const val INITIAL = 0

    /**
     * 申请中
     */
    const val WAITING = 1

    /**
     * 已上麦
     */
    const val TAKEN = 2
}
