/*
 * Pairs a cid string with a title string; SelectCircleListBean uses a same-named class from
 * another package instead of this one.
 */
package com.elsanex.toyo.function.sport.bean

data class SelectCircleListItem(
    val cid: String,
    val title: String
)
