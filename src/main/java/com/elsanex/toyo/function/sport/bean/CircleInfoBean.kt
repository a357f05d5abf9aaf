package com.elsanex.toyo.function.sport.bean

import com.google.gson.annotations.SerializedName

/** The answer of TuBu/CircleInfo; its code is a number. */
data class CircleInfoBean(
    val code: Int,
    val msg: String,
    @SerializedName("data")
    val circleInfo: CircleInfo?
)
