package com.elsanex.toyo.function.selfwalking.bean

import com.elsanex.toyo.common.bean.User

/**
 * The user's state in a park's 约步 community: vipStatus "1" when a member, isVisible 1 when shown
 * to the others, the membership price, the intro page, and the members shown to a visitor.
 */
data class StatusInfo(
    var parkId: String = "",
    var vipStatus: String = "0",
    var isVisible: Int = 1,
    var price: String = "",
    var imgUrl: String = "",
    var users: MutableList<User> = mutableListOf()
)
