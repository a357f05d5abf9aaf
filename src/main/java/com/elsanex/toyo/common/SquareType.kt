package com.elsanex.toyo.common

/**
 * 广场列表类型
 */
object SquareType {

    /**
     * 广场
     */
    const val SQUARE = "square"

    /**
     * 交友广场
     */
    const val JIAOYOU_SQUARE = "jiaoyou_square"

    /**
     * 约步广场
     */
    const val YUEBU_SQUARE = "yuebu_square"

    /**
     * 活动邀约
     */
    const val EVENT_INVITE = "event_invite"
}
