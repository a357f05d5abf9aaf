package com.elsanex.toyo.function.login.bean

import me.valmetor.base.business.bean.UserInfo

/**
 * Response envelope of the sign-in routes and user/userInfo: code is a String ("200"), and data
 * is the signed-in user, token included.
 */
data class UserInfoBean(
    val code: String,
    val data: UserInfo?,
    val msg: String
)
