/*
 * Carries tag and type string lists plus a nullable local_required integer.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleType(
    var tag_list: List<String>,
    var type_list: List<String>,
    var local_required: Int?,
)
