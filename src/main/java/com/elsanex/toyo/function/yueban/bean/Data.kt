/*
 * Pairs an Event with its e_type as a list item whose type is always 1.
 */
package com.elsanex.toyo.function.yueban.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Data(
    var data: Event,
    var e_type: String
): MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
