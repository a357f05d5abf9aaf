/*
 * Renewal details, all nullable; Gson reads operator from the operatorMember field.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName as Key

data class RenewData constructor(
    val roomArchiveId: String?,
    val remainingSeconds: Long?,
    @Key("operatorMember")
    val operator: MemberInfo?)
