package com.elsanex.toyo.function.sport.bean

import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.google.gson.annotations.SerializedName

/** The answer of TuBu/circleList, a page of hiking circles; its code is a number. */
data class CircleListBean(
    val code: Int,
    val msg: String,
    @SerializedName("data")
    val circles: ArrayList<HomeItemBean>
)
