package com.netease.yunxin.kit.roomkit.impl.model

import unnamed.en1 as Key

data class RoomClosedDetail(
    val reason: String,
    @Key("operatorMember")
    val operator: MemberInfo
)
