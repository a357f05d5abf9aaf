/*
 * Names picked in a category popup, plus a kind label.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class TypeListBean(
    var typeList: List<String>,
    var type: String
)
