/*
 * A follower row of the fan list, parsed from JSON and shown by a multi-type adapter.
 */
package com.elsanex.toyo.function.yueban.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A fan of a talent (Talent/AttentionList).
 */
data class Watch(
    val uid: String = "",
    val username: String = "",
    val avatar: String = "",
    val sex: String = "",
    val age: String = ""
) : MultiItemEntity {
    /**
     * Type 4 picks this row's layout in the mixed list, where Action uses 2 and Words 3.
     */
    override fun getItemType(): Int = 4
}
