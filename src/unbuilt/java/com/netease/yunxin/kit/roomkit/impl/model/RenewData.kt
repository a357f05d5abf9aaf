package com.netease.yunxin.kit.roomkit.impl.model

import unnamed.en1 as Key

data class RenewData constructor(
    val roomArchiveId: String?,
    val remainingSeconds: Long?,
    @Key("operatorMember")
    val operator: MemberInfo?)
