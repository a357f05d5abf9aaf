package com.elsanex.toyo.function.tubufriend.bean

import com.google.gson.annotations.SerializedName

/**
 * A page of 交友/约步 moments as JiaoYou|YueBu/square, mySquare and myPaySquare answer it: code 200
 * with the moments under "data", or another code with the reason in msg.
 */
data class TubuFriendMoment(
    val code: Int = 0,
    val msg: String = "",
    @SerializedName("data")
    val moments: MutableList<Moment> = mutableListOf()
)
