package com.elsanex.toyo.function.main.home.bean

/**
 * One page of the older home page's banner: its picture and what a tap on it opens (type 1 CP
 * matching, 2 the club VIP page, 3–5 other pages, 6 another bottom tab; see HomeFragment).
 */
class ClubPagerBean {
    var type: Int = 0
    var img: String? = null
}
