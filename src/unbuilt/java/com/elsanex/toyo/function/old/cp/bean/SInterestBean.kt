package com.elsanex.toyo.function.old.cp.bean

import unnamed.JsonName

/**
 * Second-level interest. Only the name is kept, and it is empty when absent.
 */
data class SInterestBean(
    @JsonName("s_name")
    val name: String = ""
)
