package com.elsanex.toyo.function.main.home.bean

/*
 * Describe：首页的一组活动：标题、类型（决定这一组的展示方式）和组内的活动
 */
data class EventBean(
    val title: String? = null,
    val type: Int = 0,
    val list: MutableList<HomeItemBean> = mutableListOf()
)
