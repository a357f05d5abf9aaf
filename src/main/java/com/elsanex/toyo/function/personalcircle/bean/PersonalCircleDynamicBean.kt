package com.elsanex.toyo.function.personalcircle.bean

/**
 * A page of circle owners' posts; code is compared as the text "200".
 */
data class PersonalCircleDynamicBean(
    var code: String,
    var data: MutableList<PersonalCircleDynamic>,
    var msg: String
)
