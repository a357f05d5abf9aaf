/*
 * Gson-mapped response wrapper holding a status code, a message and an optional
 * FaceCertifyInformation payload.
 */
package com.elsanex.toyo.function.paycircle.bean

import com.google.gson.annotations.SerializedName

data class FaceInformation(
    @SerializedName("code")
    val code: Int = 200,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("data")
    val data: FaceCertifyInformation? = null
)
