/*
 * One user whose every field is a string, usable as a multi-type list row.
 */
package com.elsanex.toyo.function.personalcircle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PersonalCircleUser(
    var age: String,
    var avatar: String,
    var sex: String,
    var time: String,
    var uid: String,
    var username: String
) : MultiItemEntity {
    /**
     * The constant type 4 lets a multi-item adapter pick this row's layout.
     */
    override fun getItemType(): Int
        = 4
}
