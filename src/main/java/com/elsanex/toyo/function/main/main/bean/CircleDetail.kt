package com.elsanex.toyo.function.main.main.bean

import me.valmetor.base.net.bean.ArticleList

/*
 * Describe：圈子详情信息
 */
data class CircleDetail(

    var ArticleList: ArticleList = ArticleList("", "", ""),
    var cid: String = "",
    var content: String = "",
    var is_join: Int = 0,
    var location: String = "",
    var membernum: String = "",
    var poster: String = "",
    var title: String = "",
    var topping: String = "",
    var uptime: String = "",
    var viewnum: String = "",
    var isSelected: Boolean = false,
    var type_name: String? = "",
    var template: Int = 0,
    var MenuList: MenuBeanList? = null,
    var poster_small: String = "",
    var addr: String = "",
    var park_id: String = "",
    var icon: String = "",
    var bannerList: List<BannerBean>? = null,
    val illustrating: String? = null
)
