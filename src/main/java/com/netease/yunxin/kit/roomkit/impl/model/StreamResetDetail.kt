/*
 * Names the member that a stream reset record refers to.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class StreamResetDetail(
    val member: MemberInfo
)
