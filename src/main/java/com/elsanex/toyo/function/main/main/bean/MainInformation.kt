package com.elsanex.toyo.function.main.main.bean

import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.bean.CircleMenu

/*
 * Describe：首页信息：轮播图、徒步圈子和菜单
 */
data class MainInformation(
    val banner: MutableList<BannerBean> = mutableListOf(),
    val circleList: MutableList<CircleData> = mutableListOf(),
    val circle_menu: MutableList<CircleMenu>? = null
)
