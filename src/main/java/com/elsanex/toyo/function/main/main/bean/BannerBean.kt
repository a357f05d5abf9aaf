package com.elsanex.toyo.function.main.main.bean

import com.elsanex.toyo.function.main.home.bean.HomeItemBean

/*
 * Describe：首页轮播图。type 决定点击后打开的页面，event_info 是对应的活动
 */
data class BannerBean(
    val img: String = "",
    val type: Int = 0,
    val event_info: HomeItemBean = HomeItemBean(),
    val secid: String? = null,
    val threeid: String? = null
)
