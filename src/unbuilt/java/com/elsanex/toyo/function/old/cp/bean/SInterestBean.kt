package com.elsanex.toyo.function.old.cp.bean

import com.google.gson.annotations.SerializedName

/**
 * Second-level interest. Only the name is kept, and it is empty when absent.
 */
data class SInterestBean(
    @SerializedName("s_name")
    val name: String = ""
)
