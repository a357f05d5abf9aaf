package com.elsanex.toyo.function.tubufriend.bean

/**
 * A kind of moment, one tab of the 交友/约步 page.
 */
data class MomentType(val typeId: Int = 0, val name: String = "")
