package com.elsanex.toyo.function.follow.bean

import com.google.gson.annotations.SerializedName

/**
 * Response of following or unfollowing: code 200 followed, 400 unfollowed; result carries the new
 * follow status.
 */
data class FollowBean(
    val code: Int,
    val msg: String? = null,
    @SerializedName("data")
    val result: Result = Result()
) {
    data class Result(val followStatus: Int = 0)
}
