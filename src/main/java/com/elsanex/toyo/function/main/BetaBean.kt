/*
 * Gson-mapped response envelope: a status code, optional message and optional Beta payload.
 */
package com.elsanex.toyo.function.main

import com.google.gson.annotations.SerializedName

data class BetaBean(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: Beta?
)
