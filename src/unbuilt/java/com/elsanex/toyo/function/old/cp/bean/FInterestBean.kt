package com.elsanex.toyo.function.old.cp.bean

import unnamed.JsonName

/**
 * First-level interest with its second-level entries. Missing fields default to empty.
 */
data class FInterestBean(
    @JsonName("f_name")
    val name: String = "",
    @JsonName("secList")
    val list: List<SInterestBean> = emptyList()
)
