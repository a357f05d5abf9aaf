package com.elsanex.toyo.function.paycircle.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取付费圈入圈协议刷脸认证所需数据
 */

data class FaceCertifyInformation(
    @SerializedName("faceId")
    val faceId: String = "",
    @SerializedName("orderNo")
    val agreementNo: String = "",
    @SerializedName("webankAppId")
    val appId: String = "",
    @SerializedName("version")
    val version: String = "",
    @SerializedName("nonce")
    val nonce: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("sign")
    val sign: String = "",
    @SerializedName("licence")
    val licence: String = "",
)
