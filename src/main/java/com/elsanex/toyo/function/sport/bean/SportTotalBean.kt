package com.elsanex.toyo.function.sport.bean

import com.google.gson.annotations.SerializedName

/** The answer of TuBu/getData. */
data class SportTotalBean(
    val code: String,
    val msg: String,
    @SerializedName("data")
    val totalData: TotalData?
)
