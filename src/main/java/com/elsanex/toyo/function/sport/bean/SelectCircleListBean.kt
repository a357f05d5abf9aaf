/*
 * Holds code and msg strings plus a list of SelectCircleListItem imported from
 * me.valmetor.base.net.bean, not from this package.
 */
package com.elsanex.toyo.function.sport.bean

import me.valmetor.base.net.bean.SelectCircleListItem

data class SelectCircleListBean(
    val code: String,
    val `data`: List<SelectCircleListItem>,
    val msg: String
)
