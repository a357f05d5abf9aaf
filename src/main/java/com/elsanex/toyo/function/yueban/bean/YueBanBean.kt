package com.elsanex.toyo.function.yueban.bean

/**
 * One row of the activity-message and nearby-activity lists: the activity it is about.
 */
data class YueBanBean(val data: YuebanAct = YuebanAct())
