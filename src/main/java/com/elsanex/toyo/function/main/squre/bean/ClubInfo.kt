package com.elsanex.toyo.function.main.squre.bean

import com.elsanex.toyo.function.main.home.bean.HomeItemBean

/*
 * Describe：约步俱乐部：封面、头像、是否已加入（1 已加入）和最近的活动
 */
data class ClubInfo(
    val gid: String = "",
    var isJoin: Int = 0,
    val banner: String? = null,
    val clubAvatar: String = "",
    val clubActs: List<HomeItemBean> = listOf()
)
