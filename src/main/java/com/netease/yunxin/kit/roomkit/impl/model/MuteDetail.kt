package com.netease.yunxin.kit.roomkit.impl.model

/**
 * One kind of a whole-room ban as the server sends it.
 */
data class MuteDetail(
    val mute: Boolean? = null,
    val operatorUserUuid: String? = null,
    val modifyTime: Long? = null,
    /** Set in partial updates on the kinds that changed. */
    val modified: Boolean? = null
)
