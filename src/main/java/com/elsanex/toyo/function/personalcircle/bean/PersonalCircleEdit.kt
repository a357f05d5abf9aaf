/*
 * Holds one PersonalCircleItem together with two mutable string lists, type_list and tag_list,
 * which callers can change in place.
 */
package com.elsanex.toyo.function.personalcircle.bean

data class PersonalCircleEdit(
        var circle_info: PersonalCircleItem,
        var type_list: MutableList<String>,
        var tag_list: MutableList<String>

)
