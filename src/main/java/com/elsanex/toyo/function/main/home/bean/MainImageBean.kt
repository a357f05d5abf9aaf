package com.elsanex.toyo.function.main.home.bean

/**
 * The pictures at the top of the older home page: the banner's pages and the animated picture
 * (imgUrl) shown under it.
 */
class MainImageBean(val imgUrl: String?, val clubPagers: List<ClubPagerBean>)
