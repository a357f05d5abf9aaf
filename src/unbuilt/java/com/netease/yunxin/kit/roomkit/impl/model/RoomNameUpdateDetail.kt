package com.netease.yunxin.kit.roomkit.impl.model

import unnamed.en1

/**
 * Carries the new room name together with the member who renamed it.
 */
data class RoomNameUpdateDetail(
        val roomName: String,
        @en1("operatorMember") val operator: MemberInfo
)
