package com.elsanex.toyo.function.personalcircle.bean

/**
 * A page of personal circles; code is compared as the number 200.
 */
data class PersonalCircleItemBean(
    var code: Int,
    var data: MutableList<PersonalCircleItem>,
    var msg: String
)
