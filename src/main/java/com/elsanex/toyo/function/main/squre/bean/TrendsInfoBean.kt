package com.elsanex.toyo.function.main.squre.bean

/**
 * Response of a moment's detail: the one moment, or null.
 */
data class TrendsInfoBean(
    val code: String,
    val msg: String? = null,
    val data: MomentBean.Moment? = null
)
