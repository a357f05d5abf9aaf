package com.elsanex.toyo.function.main.more.promotion.bean

/**
 * One page of my promoted moments; code is a number.
 */
data class PromotionDynamicBean(
    val code: Int,
    val msg: String? = null,
    val data: MutableList<PromotionDynamic> = mutableListOf()
)
