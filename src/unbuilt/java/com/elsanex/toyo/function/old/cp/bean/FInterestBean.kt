package com.elsanex.toyo.function.old.cp.bean

import com.google.gson.annotations.SerializedName

/**
 * First-level interest with its second-level entries. Missing fields default to empty.
 */
data class FInterestBean(
    @SerializedName("f_name")
    val name: String = "",
    @SerializedName("secList")
    val list: List<SInterestBean> = emptyList()
)
