package com.netease.yunxin.kit.roomkit.impl.model

/**
 * 禁言信息
 * */
data class RoomMuteInfo(
    // 是否禁言
    val mute: Boolean? = null,
    // 禁言的操作者
    val operatorUserUuid: String? = null,
    // 禁言的操作时间
    var modifyTime: Long? = null,
    // 禁言的扩展字段
    var notifyExt: String? = null
)
