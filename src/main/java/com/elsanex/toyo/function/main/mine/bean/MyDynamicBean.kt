package com.elsanex.toyo.function.main.mine.bean

/**
 * Response of square/userSquare: one page of my dynamics.
 */
data class MyDynamicBean(
    val code: String,
    val data: MutableList<AllMyDynamicBeanWrapper>,
    val msg: String
)
